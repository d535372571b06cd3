/*
 * Plain holder for five family fields; its getters and setters store and return values as given,
 * with no checks, and unset fields read as 0 or null.
 */
package logic.vo;

/***
 * 主播获取家族
 */
public class FamilyVo {

    /** 家族id */
    private int    fid;

    /** 家族名称 */
    private String fname;

    /** 家族封面 */
    private String fcover;

    /** 家族族长 */
    private String fshaikh;

    /** 主播所有人数 */
    private int    fcount;

    public int getFcount() {
        return fcount;
    }

    public String getFcover() {
        return fcover;
    }

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFshaikh() {
        return fshaikh;
    }

    public void setFcount(int fcount) {
        this.fcount = fcount;
    }

    public void setFcover(String fcover) {
        this.fcover = fcover;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFshaikh(String fshaikh) {
        this.fshaikh = fshaikh;
    }
}
