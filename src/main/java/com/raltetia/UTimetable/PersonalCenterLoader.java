/*
 * Runnable that sets up a personal_center page by calling its five setup methods in this fixed
 * order.
 */
package com.raltetia.UTimetable;

class PersonalCenterLoader implements Runnable {

	final personal_center center;
	PersonalCenterLoader(personal_center center) {
		this.center = center;
	}

	@Override
	public void run() {
		center.initViews();
		center.loadStudentInfo();
		center.initListeners();
		center.setupTabs();
		center.loadFirstOpenFlag();
	}
}
