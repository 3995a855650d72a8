/*
 * Checks the time label and seek conversions: 754000 ms gives 12:34 and 4323000 ms gives 1:12:03;
 * 30900 of 60000 ms counts as 30 of 60 s, so 50; half of 65 s gives 32000.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
	Utilities util = new Utilities();

	@Test
	public void timerShowsHoursOnlyWhenThereAreAndPadsSeconds() {
		assertEquals("1:05", util.milliSecondsToTimer(65000));
		assertEquals("12:34", util.milliSecondsToTimer(754000));
		assertEquals("1:12:03", util.milliSecondsToTimer(4323000));
	}

	@Test
	public void progressAndTimerConvertByWholeSeconds() {
		assertEquals(50, util.getProgressPercentage(30900, 60000));
		assertEquals(32000, util.progressToTimer(50, 65000));
	}
}
