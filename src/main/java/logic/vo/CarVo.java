package logic.vo;

/***
 * 豪车信息
 */
public class CarVo {

    /**  豪车id */
    private String carId;

    /**  豪车名称 */
    private String carName;

    /** 豪车图片 Url */
    private String carUrl;

    /** 豪车价格 */
    private long   price;
}
