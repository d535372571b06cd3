/*
 * Adds a list of FamilyVo items to SysRes; the setter stores the given list without copying.
 */
package logic.vo.res;

import java.util.List;

import logic.vo.FamilyVo;

public class FamilyListRes extends SysRes {
	

	private List<FamilyVo> familyList;

	public List<FamilyVo> getFamilyList() {
		return familyList;
	}

	public void setFamilyList(List<FamilyVo> familyList) {
		this.familyList = familyList;
	}
	
}
