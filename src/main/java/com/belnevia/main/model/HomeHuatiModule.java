/*
 * Read-only holder of the home-page knowledge section: a type tag and items typed as
 * ClassContentModule.KnowledgeInfoBean.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 首页的知识模块(type "knowledge"), 每项与知识详情中的知识相同
 */
public class HomeHuatiModule {
	private String type;
	private List<ClassContentModule.KnowledgeInfoBean> contents;

	public String getType() {
		return type;
	}

	public List<ClassContentModule.KnowledgeInfoBean> getContents() {
		return contents;
	}
}
