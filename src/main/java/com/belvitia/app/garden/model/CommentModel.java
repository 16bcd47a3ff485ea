/*
 * Holds one goods review: goods id, order number, goods url, name, description, review text, star
 * rating, a type code and a list of image urls. The review text is url-decoded through StringUtils
 * when read. The star text is parsed to an int, so both getters depend on the stored text being
 * well formed.
 */
package com.belvitia.app.garden.model;

import com.belvitia.app.garden.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentModel {

    private int goodsId;
    private String orderNo;
    private String goodsUrl;
    private String goodsName;
    private String goodsDesc;
    private String evaluateContent;
    private String evaluateStar;
    /**
     * Starts as an empty list, so addImgList works without a prior setImgList. setImgList replaces
     * this list with the caller's reference, and later adds go into that list.
     */
    private List<String> imgList = new ArrayList<>();
    private int type;

    public List<String> getImgList() {
        return imgList;
    }
    
    public void addImgList(String imgUrl){
    	this.imgList.add(imgUrl);
    }
    
    public void setGoodsId(int goodsId){    	
    	this.goodsId = goodsId;
    }
    
    public void setOrderNo(String orderNo){
    	this.orderNo = orderNo;
    }
    
    public void setGoodsUrl(String url){
    	this.goodsUrl = url;
    }
    
    public void setGoodsName(String name){
    	this.goodsName = name;
    }
    
    public void setGoodsDesc(String desc){
    	this.goodsDesc = desc;
    }
    
    public void setEvaluateContent(String content){
    	this.evaluateContent = content;
    }
    
    public void setEvaluateStar(String star){
    	this.evaluateStar = star;
    }
    
    public void setType(int type){
    	this.type = type;
    }
    
    public int getGoodsId(){
    	return goodsId;
    }
    
    public String getOrderNo() {
		return orderNo;
	}

	public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getEvaluateContent() {
        // Decoding runs on every call; the stored text stays encoded.
        return StringUtils.urlDecode(evaluateContent);
    }

    public int getEvaluateStar() {
        // Parses on every call: "4" gives 4, while null or non-integer text throws
        // NumberFormatException.
        return Integer.valueOf(evaluateStar);
    }
    
    public int getType(){
    	return type;
    }
    
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

}
