// Stand-in for com.mic.adressselectorlib's AddressSelector (not served): a row of tabs (province,
// city, district...) over a list of the entries given by setCities. Picking an entry writes its
// name on the current tab, opens the next tab with an empty list (the listener loads it) and
// reports the entry with the tab's index; tapping a tab reports it as selected or reselected.
// Its views are built in code.
package com.mic.adressselectorlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector extends LinearLayout {

    private static final String PLACEHOLDER = "请选择";

    private final LinearLayout tabLayout;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<CityInterface> cities = new ArrayList<>();
    private int currentTab;
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(cities.get(position)));
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Makes the tabs; only the first shows until its entry is picked. */
    public void setTabAmount(int tabAmount) {
        tabLayout.removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabAmount; i++) {
            Tab tab = new Tab(getContext(), i);
            tab.setOnClickListener(v -> selectTab((Tab) v));
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showTab(0);
    }

    /** The entries of the current tab. */
    public void setCities(List<CityInterface> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        adapter.clear();
        for (CityInterface city : cities) {
            adapter.add(city.getCityName());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    private void pick(CityInterface city) {
        int tabIndex = currentTab;
        tabs.get(tabIndex).setText(city.getCityName());
        if (tabIndex + 1 < tabs.size()) {
            showTab(tabIndex + 1);
            setCities(new ArrayList<>());
        }
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, city, tabIndex);
        }
    }

    /** Shows the tabs up to index, index as the current one with the placeholder, hides the rest. */
    private void showTab(int index) {
        for (Tab tab : tabs) {
            tab.setVisibility(tab.index <= index ? VISIBLE : GONE);
            if (tab.index >= index) {
                tab.setText(PLACEHOLDER);
            }
        }
        markCurrent(index);
    }

    private void markCurrent(int index) {
        currentTab = index;
        for (Tab tab : tabs) {
            tab.setTextColor(tab.index == index ? Color.RED : Color.BLACK);
        }
    }

    private void selectTab(Tab tab) {
        boolean reselected = tab.index == currentTab;
        markCurrent(tab.index);
        if (onTabSelectedListener == null) {
            return;
        }
        if (reselected) {
            onTabSelectedListener.onTabReselected(this, tab);
        } else {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    public static class Tab extends TextView {

        private final int index;

        Tab(Context context, int index) {
            super(context);
            this.index = index;
            setGravity(Gravity.CENTER);
            setPadding(30, 20, 30, 20);
        }

        public int getIndex() {
            return index;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }
}
