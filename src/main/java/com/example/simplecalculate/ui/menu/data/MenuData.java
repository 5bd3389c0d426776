/*
 * Holds one menu entry as a Gson-serializable record. It carries resource ids for a label, an icon
 * and a navigation target, plus the navigation name, bound data and its size, redirect and
 * target-class details, visibility, a CalFun code and statistics. The String overload of setResId
 * turns resource names into ids through AppUtils.getResId. setFunCode copies the function's name
 * into the statistical data. Several setters return this so that calls can be chained.
 */
package com.example.simplecalculate.ui.menu.data;

import menu.RedirectType;
import menu.StatisticalData;

import util.AppUtils;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 统一的菜单数据项
 */
@Keep
public class MenuData {
    @SerializedName("id")
    private int id;
    /**
     * Final, so it can only be set through the constructor.
     */
    @SerializedName("identityId")
    private final long identityId;
    @SerializedName("resStringId")
    private int resStringId;
    @SerializedName("drawableId")
    private int drawableId;
    @SerializedName("navigateResId")
    private int navigateResId;
    @SerializedName("desc")
    private String desc;
    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("condition")
    private boolean condition;
    @SerializedName("boundData")
    private Map<String, String> boundData;
    /**
     * Kept equal to the map's size by setBoundData; setBoundSize can overwrite it separately.
     */
    @SerializedName("boundSize")
    private int boundSize;
    @SerializedName("drawableName")
    private String drawableName;
    @SerializedName("navigateIdName")
    private String navigateIdName;
    @SerializedName("redirectType")
    private RedirectType redirectType;
    @SerializedName("targetClass")
    private String targetClass;
    @SerializedName("targetSuperClass")
    private String targetSuperClass;
    @SerializedName("visibleEnable")
    private boolean visibleEnable;
    @SerializedName("funCode")
    private CalFun funCode;
    /**
     * Starts as a non-null instance because setFunCode writes into it. After
     * setStatisticalData(null), setFunCode would throw NullPointerException.
     */
    @SerializedName("statisticalData")
    private StatisticalData statisticalData = new StatisticalData();

    /**
     * Only the identity and the three resource ids are set here. Other fields keep their defaults:
     * null objects, 0 ints and false booleans.
     */
    public MenuData(long identityId, int resStringId, int drawableId, int navigateResId) {
        this.identityId = identityId;
        this.resStringId = resStringId;
        this.drawableId = drawableId;
        this.navigateResId = navigateResId;
    }

    public RedirectType getRedirectType() {
        return redirectType;
    }

    public StatisticalData getStatisticalData() {
        return statisticalData;
    }

    public void setRedirectType(RedirectType redirectType) {
        this.redirectType = redirectType;
    }

    /**
     * Replaces all three ids at once without any lookup.
     */
    public void setResId(int resStringId, int drawableId, int navigateResId) {
        this.resStringId = resStringId;
        this.drawableId = drawableId;
        this.navigateResId = navigateResId;
    }

    public void setStatisticalData(StatisticalData statisticalData) {
        this.statisticalData = statisticalData;
    }

    /**
     * For each name, if d_2.D returns true the id becomes 0 and no lookup is made. Otherwise the
     * name is resolved under the resource type "string", "drawable" or "id".
     */
    public void setResId(Context context, String resStringId, String drawableId, String navigateResId) {
        int stringId;
        int drawableRes;
        int navigateId;
        if (d_2.D(resStringId)) {
            stringId = 0;
        } else {
            stringId = AppUtils.getResId(context, "string", resStringId);
        }

        if (d_2.D(drawableId)) {
            drawableRes = 0;
        } else {
            drawableRes = AppUtils.getResId(context, "drawable", drawableId);
        }

        if (d_2.D(navigateResId)) {
            navigateId = 0;
        } else {
            navigateId = AppUtils.getResId(context, "id", navigateResId);
        }

        // The raw navigation name is stored even when it resolved to 0. The drawable name is not
        // stored here.
        this.setNavigateIdName(navigateResId);
        setResId(stringId, drawableRes, navigateId);
    }

    public Map<String, String> getBoundData() {
        return boundData;
    }

    public int getBoundSize() {
        return boundSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getDesc() {
        return desc;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public CalFun getFunCode() {
        return funCode;
    }

    public int getId() {
        return id;
    }

    public long getIdentityId() {
        return identityId;
    }

    public String getNavigateIdName() {
        return navigateIdName;
    }

    public int getNavigateResId() {
        return navigateResId;
    }

    public int getResStringId() {
        return resStringId;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public String getTargetSuperClass() {
        return targetSuperClass;
    }

    public boolean isCondition() {
        return condition;
    }

    public boolean isVisibleEnable() {
        return visibleEnable;
    }

    /**
     * The size is recomputed on every call: a map with 3 entries gives 3, and null gives 0. The
     * reference itself is stored, so later changes to the map are not reflected in boundSize.
     */
    public MenuData setBoundData(Map<String, String> boundData) {
        this.boundData = boundData;
        if (null != boundData) {
            this.boundSize = boundData.size();
        } else {
            this.boundSize = 0;
        }
        return this;
    }

    public void setBoundSize(int boundSize) {
        this.boundSize = boundSize;
    }

    public MenuData setCondition(boolean condition) {
        this.condition = condition;
        return this;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public MenuData setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public MenuData setDrawableName(String drawableName) {
        this.drawableName = drawableName;
        return this;
    }

    public void setFunCode(CalFun funCode) {
        this.funCode = funCode;
        // funCode must not be null; its name() is read after the field has already been assigned.
        statisticalData.setFunCode(funCode.name());
    }

    public void setId(int id) {
        this.id = id;
    }

    public MenuData setNavigateIdName(String navigateIdName) {
        this.navigateIdName = navigateIdName;
        return this;
    }

    public void setNavigateResId(int navigateResId) {
        this.navigateResId = navigateResId;
    }

    public void setResStringId(int resStringId) {
        this.resStringId = resStringId;
    }

    public void setTargetClass(String targetClass) {
        this.targetClass = targetClass;
    }

    public void setTargetSuperClass(String targetSuperClass) {
        this.targetSuperClass = targetSuperClass;
    }

    /**
     * Returns this, like the other chained setters.
     */
    public MenuData setVisibleEnable(boolean enable){
        this.visibleEnable = enable;
        return this;
    }
}
