/*
 * Pager adapter over two parallel lists. addFragment appends a fragment and its title together, so
 * page n is the nth fragment added and takes the nth title.
 */
package com.raltetia.UTimetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments = new ArrayList<>();  
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager supportFragmentManager) {  
        super(supportFragmentManager);  
    }   
    public void addFragment(Fragment fragment, String title) {  
        fragments.add(fragment);  
        titles.add(title);  
    }  
    @Override  
    public int getCount() {  
        return fragments.size();  
    }  
    @Override  
    public Fragment getItem(int position) {  
        return fragments.get(position);  
    }  
    /**
     * A position at or past the count throws IndexOutOfBoundsException, since both lists hold
     * getCount entries.
     */
    @Override  
    public CharSequence getPageTitle(int position) {  
        return titles.get(position);  
    }  
}
