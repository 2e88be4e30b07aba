/*
 * Plain holder of nine string order parameters, all public and set once by the constructor in
 * declaration order. Numeric-looking values such as pageNum and pageSize stay strings, so nothing
 * is parsed or range-checked here.
 */
package com.dalretra.mdm.model;

/**
 * 移动话费支付的下单参数，构造参数按位置依次对应下单所用字段
 */
public class MMPayVO {
	public String channelID;
	public String contentCode;
	public String contentType;
	public String seriesType;
	public String definition;
	public String productId;
	public String way;
	public String pageNum;
	public String pageSize;

	public MMPayVO(String channelID, String contentCode, String contentType, String seriesType,
			String definition, String productId, String way, String pageNum, String pageSize) {
		this.channelID = channelID;
		this.contentCode = contentCode;
		this.contentType = contentType;
		this.seriesType = seriesType;
		this.definition = definition;
		this.productId = productId;
		this.way = way;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
