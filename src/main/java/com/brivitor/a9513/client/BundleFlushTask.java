/*
 * Timed task that empties the service's pendingBundles into one broadcast per run, sent with the
 * service's action and permission, and records when it last did so.
 */
package com.brivitor.a9513.client;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.task.executor.timer.base.TimedTask;

public final class BundleFlushTask extends TimedTask {
    private BaseService service;

    public BundleFlushTask(BaseService service, TimeUnit tu) {
        // Passes 200 in the caller's time unit to TimedTask.
        super(200L, tu);
        this.service = service;
    }

    /**
     * Clears the sending flag first; the loop ends once the flag reads false or this task's
     * compareAndSet turns it from true to false.
     */
    @Override
    protected final boolean doTimeMethod() {
        // 等待清除发送标记
        while (service.sending.get() && !service.sending.compareAndSet(true, false)) {
        }

        // Each Bundle is removed as it is copied; an empty queue sends nothing and leaves
        // lastFlushTime unchanged.
        if (!service.pendingBundles.isEmpty()) {
            ArrayList<Bundle> bundles = new ArrayList<Bundle>(
                    service.pendingBundles.size());
            Iterator<Bundle> iterator = service.pendingBundles.iterator();
            while (iterator.hasNext()) {
                Bundle bundle = iterator.next();
                bundles.add(bundle);
                iterator.remove();
            }
            Intent intent = new Intent(service.action);
            intent.putParcelableArrayListExtra("bundle", bundles);
            service.sendBroadcast(intent, service.getPermission());
            service.lastFlushTime = System.currentTimeMillis();
        }

        return true;
    }

    @Override
    public final int getSerialNum() {
        return -8193;
    }
}
