package com.belnevia.main.model;

/**
 * Reply of /health/user/union/inUnion. It carries the same account fields as the third-party
 * registration reply, so it is that class under the name the merge screen uses.
 */
public class AccountMergeModule extends WXRegistRationModule {
}
