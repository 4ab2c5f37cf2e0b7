/*
 * Plain data holder for one content entry: id, title, file path, page and type values.
 */
package com.velvalix.frame.pepbook.bean;

public class ContentBean {

	public String id;
	public String title;
	public String filepath;
	public String ex_turnpage;
	public int gotopageindex;
	public int PageNum;
	public int restype;
}
