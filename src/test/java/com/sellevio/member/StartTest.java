package com.sellevio.member;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void withoutSessionTheLoginScreenOpens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(FormLoginActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
