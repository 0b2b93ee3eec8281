/*
 * Category codes 0 to 7 kept by SettingStore, plus the result codes exchanged between the
 * activities.
 */
package com.quasario.valentinestickershoppaid;

public interface Constant {
	int ROSE_DAY=0;
	int PROPOSE_DAY=1;
	int CHOCOLATE_DAY=2;
	int TEDDY_DAY=3;
	int PROMISE_DAY=4;
	int HUG_DAY=5;
	int KISS_DAY=6;
	int VALENTINE_DAY=7;
	int RESULT_OK=1;
	int RESULT_CANCELED=0;

}
