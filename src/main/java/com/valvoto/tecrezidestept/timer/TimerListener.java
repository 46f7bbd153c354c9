/*
 * Callbacks TimerView fires on start, after each countdown step, and at zero.
 */
package com.valvoto.tecrezidestept.timer;

public interface TimerListener {
	void onTimerStart();
	void onTimerTick();
	void onTimerEnd();
}
