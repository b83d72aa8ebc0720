/*
 * Immutable holder of one banner's image address, which ImagePagerAdapter loads.
 */
package cn.lorvaria.heroicbattleassist2.data;

public class BannerData {
    private final String litpic;

    public BannerData(String litpic) {
        this.litpic = litpic;
    }

    public String getLitpic() {
        return litpic;
    }
}
