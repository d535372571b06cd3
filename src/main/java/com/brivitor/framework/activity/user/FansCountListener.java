/*
 * Reacts to relation broadcasts for a user card. When counts are loaded it moves the fan count by
 * one, up for a relation and down otherwise, and redisplays them. Before any counts exist it loads
 * them instead.
 */
package com.brivitor.framework.activity.user;

import android.content.Intent;

import logic.listener.IntentCallback;

final class FansCountListener implements IntentCallback {

	private RelationUserCard owner;

	FansCountListener(RelationUserCard owner2) {
		this.owner = owner2;
	}

	@Override
	public final void onResult(Intent intent) {
		if (this.owner.weiboNum != null) {
			if (this.owner.relationReceiver.isRelation(intent)) {
				this.owner.weiboNum.fansnum++;
			} else {
				this.owner.weiboNum.fansnum--;
			}
			this.owner.showWeiboNum(this.owner.weiboNum);
		} else {
			this.owner.loadWeiboNumAsync();
		}
	}

}
