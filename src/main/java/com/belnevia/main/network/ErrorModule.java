/*
 * Carries a prepared error text, so parseData has nothing to parse.
 */
package com.belnevia.main.network;

/**
 * 错误信息
 * 
 */
public class ErrorModule extends AbsModule {

	public String errorMessage;

	public ErrorModule(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void parseData() {

	}

}
