package com.belnevia.main.presistence.wallet;

/**
 * 积分兑换记录 (the same fields as a score record)
 */
public class ExChangeRecord extends MyScore {
}
