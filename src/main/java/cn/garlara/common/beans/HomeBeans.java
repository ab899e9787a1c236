/*
 * Groups banner and category lists, a classifyPciTagVo and a mainGoodsVo, all typed by HomePage
 * nested classes, together with isShow, modSeq, modType, shopShowtype and title. Every field is an
 * object type, so any of them may be null. Getters return the stored references, so changing a
 * returned list changes this bean. Setters store what they receive without checks.
 */
package cn.garlara.common.beans;

import cn.garlara.common.api.beans.HomePage;

import java.io.Serializable;
import java.util.List;

public class HomeBeans implements Serializable {

    private List<HomePage.BannerBean> bannerInfoList;
    private List<HomePage.CategoryBean> categoryInfoList;
    private HomePage.PicTagBean classifyPciTagVo;
    /**
     * isShow, modSeq, modType and shopShowtype are Integer rather than int, so a missing value
     * stays null instead of becoming 0. Check for null or compare with equals, because unboxing an
     * unset one throws NullPointerException.
     */
    private Integer isShow;
    private HomePage.MainGoodsBean mainGoodsVo;
    private Integer modSeq;
    private Integer modType;
    private Integer shopShowtype;
    private String title;

    public List<HomePage.BannerBean> getBannerInfoList() {
        return bannerInfoList;
    }

    public List<HomePage.CategoryBean> getCategoryInfoList() {
        return categoryInfoList;
    }

    public HomePage.PicTagBean getClassifyPciTagVo() {
        return classifyPciTagVo;

    }

    public Integer getIsShow() {
        return isShow;
    }


    public HomePage.MainGoodsBean getMainGoodsVo() {
        return mainGoodsVo;
    }

    public Integer getModSeq() {
        return modSeq;
    }

    public Integer getModType() {
        return modType;
    }

    public Integer getShopShowtype() {
        return shopShowtype;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerInfoList(List<HomePage.BannerBean> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    public void setCategoryInfoList(List<HomePage.CategoryBean> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    public void setClassifyPciTagVo(HomePage.PicTagBean classifyPciTagVo) {
        this.classifyPciTagVo = classifyPciTagVo;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public void setMainGoodsVo(HomePage.MainGoodsBean mainGoodsVo) {
        this.mainGoodsVo = mainGoodsVo;
    }

    public void setModSeq(Integer modSeq) {
        this.modSeq = modSeq;
    }

    public void setModType(Integer modType) {
        this.modType = modType;
    }

    public void setShopShowtype(Integer shopShowtype) {
        this.shopShowtype = shopShowtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
