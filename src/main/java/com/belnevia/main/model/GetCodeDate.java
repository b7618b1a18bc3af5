package com.belnevia.main.model;

/**
 * The same {code, msg} reply as GetCodeModule, under the name the account-binding screen uses.
 */
public class GetCodeDate extends GetCodeModule {
}
