/*
 * Shows a list of month tabs, each with a swipeable page in a ShortcutDock, from a ListResult
 * passed in the Intent. onCreate builds one tab view in monthList and one fee page in the dock for
 * each menu item, in the same order. Index i therefore names the same month in both containers and
 * in monthData.items. loadMonth fetches a page's detail at most once through
 * MonthActivity$GetMonthDataTask, which calls back into renderDetail on success. Tab backgrounds
 * depend on position (first, middle, last, or the two-tab case) and on skinIndex, and applySkin
 * redraws them when the skin changes.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BillSection;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.ChargeItem;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ShortcutDock;

import java.util.ArrayList;

public class MonthActivity extends BaseActivity {

	/**
	 * Menu items read from the Intent; the order of items defines the tab order and the page
	 * order.
	 */
	private ListResult monthData;
	private TextView titleView;
	private LayoutInflater inflater;
	LinearLayout monthList;
	ShortcutDock shortcutDock;
	/**
	 * Integer positions whose detail request has already started. Positions are only ever added,
	 * so a failed fetch is not retried by this activity.
	 */
	private ArrayList loadedPositions = new ArrayList();

	/**
	 * This screen's tab count, set in onCreate before the tabs are built.
	 */
	public int itemCount;

	/**
	 * The data goes in under "BaseResult" and the title under "Title", the keys onCreate reads
	 * back. onCreate casts the data to ListResult, so callers must pass that subtype.
	 */
	public static void start(Activity activity, BaseResult data, String title) {
		Intent intent = new Intent(activity, MonthActivity.class);
		intent.putExtra("BaseResult", data);
		intent.putExtra("Title", title);
		activity.startActivity(intent);
	}

	/**
	 * Re-marks the tab of the dock's current page, so the new skin's drawable set is applied to
	 * every tab and not just the next one clicked.
	 */
	@Override
	protected void applySkin() {
		super.applySkin();
		highlightTab(shortcutDock.currentScreen);
	}

	/**
	 * Resets every tab to its plain background, then marks tab index as current. With exactly two
	 * tabs the first and last use their own drawables. Expects monthList to already hold itemCount
	 * children; with no tabs there is nothing to mark.
	 */
	public void highlightTab(int index) {
		if (itemCount == 0) return;
		// skinIndex 0 selects the lhlx drawables; any other value selects the bc_lhlx set, and the
		// two branches are otherwise the same.
		if (skinIndex == 0) {
			for (int i = 0; i < itemCount; i++) {
				if (i == 0) {
					if (itemCount == 2) {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.lhlx);
					} else {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.lhlx_left);
					}
				} else if (i == itemCount - 1) {
					if (itemCount == 2) {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.lhlx_up);
					} else {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.lhlx_right);
					}
				} else {
					this.monthList.getChildAt(i).setBackgroundResource(
							R.drawable.lhlx_middle);
				}
			}
			// Only the current tab is overwritten after the reset. With three tabs and index 1,
			// tab 1 gets lhlx_middle_cur and tabs 0 and 2 keep left and right.
			if (index == 0) {
				if (itemCount == 2) {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.lhlx_left_cur2);

				} else {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.lhlx_left_cur1);
				}

			} else if (index == itemCount - 1) {
				if (itemCount == 2) {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.lhlx_up_cur2);
				} else {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.lhlx_up_cur1);
				}
			} else {
				this.monthList.getChildAt(index).setBackgroundResource(
						R.drawable.lhlx_middle_cur);
			}
		} else {
			for (int i = 0; i < itemCount; i++) {
				if (i == 0) {
					if (itemCount == 2) {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.bc_lhlx);
					} else {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.bc_lhlx_left);
					}
				} else if (i == itemCount - 1) {
					if (itemCount == 2) {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.bc_lhlx_up);
					} else {
						this.monthList.getChildAt(i).setBackgroundResource(
								R.drawable.bc_lhlx_right);
					}

				} else {
					this.monthList.getChildAt(i).setBackgroundResource(
							R.drawable.bc_lhlx_middle);
				}

			}
			if (index == 0) {

				if (itemCount == 2) {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.bc_lhlx_left_cur2);

				} else {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.bc_lhlx_left_cur1);
				}

			} else if (index == itemCount - 1) {
				if (itemCount == 2) {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.bc_lhlx_up_cur2);

				} else {
					this.monthList.getChildAt(index).setBackgroundResource(
							R.drawable.bc_lhlx_up_cur1);
				}

			} else {
				this.monthList.getChildAt(index).setBackgroundResource(
						R.drawable.bc_lhlx_middle_cur);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_month);
		FavourableUtil.startFlipping(this,
				(ViewFlipper) findViewById(R.id.flipper),
				R.color.favourable_text);
		FavourableUtil.setOnClickFavourable(this,
				(ImageButton) findViewById(R.id.favourable_assistant));
		// If the extra is not a ListResult, the cast fails and onCreate returns early. No tabs are
		// built and itemCount stays 0, which highlightTab and loadMonth both treat as nothing to
		// do.
		try {
			monthData = (ListResult) getIntent().getSerializableExtra(
					"BaseResult");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		this.inflater = getLayoutInflater();
		this.titleView = ((TextView) findViewById(R.id.title_text));
		this.titleView.setText(getIntent().getStringExtra("Title"));
		((ImageButton) findViewById(R.id.back_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						MonthActivity.this.finish();
					}
				});

		((ImageButton) findViewById(R.id.home_btn))
				.setOnClickListener(new View.OnClickListener() {
					// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and drops the
					// activities above it, instead of stacking a new home screen.
					public void onClick(View view) {
						Intent homeIntent = new Intent(MonthActivity.this,
								MainActivity.class);
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MonthActivity.this.startActivity(homeIntent);
					}
				});
		this.monthList = (LinearLayout) findViewById(R.id.month_list);
		this.shortcutDock = (ShortcutDock) findViewById(R.id.month_shortcut_dock);
		ArrayList items = this.monthData.items;
		// itemCount is set before any tab is built, because the click listeners and highlightTab
		// read it to tell first, middle and last apart.
		itemCount = items.size();
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			String title = ((MenuItem) items.get(i)).title;
			// Splits the title after the first "年": "AB年CD" gives yearText "AB年" and monthText
			// "CD". With no "年", indexOf is -1, so yearText is "" and monthText is the whole title.
			String yearText = title.substring(0, title.indexOf("年") + 1);
			String monthText = title.substring(title.indexOf("年") + 1,
					title.length());
			LinearLayout view;
			// A tab's layout is chosen by its place: first uses the up layout and last uses the
			// down layout. Two tabs get their own variants. With one tab, the single tab takes the
			// first-tab branch and the up layout.
			if (i == 0) {
				if (itemCount == 2)
					view = (LinearLayout) inflater.inflate(
							R.layout.ct_frame_month2, null);
				else
					view = (LinearLayout) inflater.inflate(
							R.layout.ct_frame_month_up, null);
			} else if (i == items.size() - 1) {
				if (itemCount == 2)
					view = (LinearLayout) inflater.inflate(
							R.layout.ct_frame_month_down2, null);
				else
					view = (LinearLayout) inflater.inflate(
							R.layout.ct_frame_month_down, null);
			} else
				view = (LinearLayout) inflater.inflate(
						R.layout.ct_frame_month_middle, null);

			// Repeats highlightTab's reset and mark, but sets the current background on the
			// clicked view itself. That view is monthList's child at position. The captured final
			// position ties each listener to its own tab.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					if (skinIndex == 0) {
						for (int i = 0; i < itemCount; i++) {
							if (i == 0) {
								if (itemCount == 2)
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.lhlx);
								else
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.lhlx_left);
							} else if (i == itemCount - 1) {

								if (itemCount == 2)
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.lhlx_up);
								else
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.lhlx_right);
							} else {
								monthList
										.getChildAt(i)
										.setBackgroundResource(
												R.drawable.lhlx_middle);
							}
						}
						if (position == 0) {
							if (itemCount == 2) {
								view.setBackgroundResource(R.drawable.lhlx_left_cur2);
							} else {

								view.setBackgroundResource(R.drawable.lhlx_left_cur1);

							}

						} else if (position == itemCount - 1) {
							if (itemCount == 2) {
								view.setBackgroundResource(R.drawable.lhlx_up_cur2);
							} else {

								view.setBackgroundResource(R.drawable.lhlx_up_cur1);
							}
						} else {
							view.setBackgroundResource(R.drawable.lhlx_middle_cur);
						}
					} else {
						for (int i = 0; i < itemCount; i++) {
							if (i == 0) {
								if (itemCount == 2)
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.bc_lhlx);
								else
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.bc_lhlx_left);
							} else if (i == itemCount - 1) {
								if (itemCount == 2)
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.bc_lhlx_up);
								else
									monthList.getChildAt(i)
											.setBackgroundResource(
													R.drawable.bc_lhlx_right);

							} else {
								monthList
										.getChildAt(i)
										.setBackgroundResource(
												R.drawable.bc_lhlx_middle);
							}

						}
						if (position == 0) {

							if (itemCount == 2) {
								view.setBackgroundResource(R.drawable.bc_lhlx_left_cur2);

							} else {
								view.setBackgroundResource(R.drawable.bc_lhlx_left_cur1);

							}

						} else if (position == itemCount - 1) {
							if (itemCount == 2) {

								view.setBackgroundResource(R.drawable.bc_lhlx_up_cur2);
							} else {

								view.setBackgroundResource(R.drawable.bc_lhlx_up_cur1);

							}
						} else {
							view.setBackgroundResource(R.drawable.bc_lhlx_middle_cur);

						}
					}
					// fromClick is set before snapToScreen so the dock can tell a tab tap from a
					// swipe.
					shortcutDock.fromClick = true;
					shortcutDock.snapToScreen(position);
				}
			});
			// Two tabs show the whole title in one text view. Any other count shows the year part
			// in month_title and the rest in month_title1, so those layouts must contain both ids.
			if (itemCount == 2) {
				((TextView) view.findViewById(R.id.month_title)).setText(title);
			} else {
				((TextView) view.findViewById(R.id.month_title)).setText(yearText);
				((TextView) view.findViewById(R.id.month_title1))
						.setText(monthText);
			}
			monthList.addView(view);
			LinearLayout item = (LinearLayout) inflater.inflate(
					R.layout.ct_frame_common_fee_item, null);
			// One fee page is added per tab in the same loop, which keeps dock child i matched to
			// tab i and to monthData.items i. loadMonth relies on this match.
			shortcutDock.addView(item);
		}
		// Both the dock and the tab highlight start on the first month. highlightTab runs last
		// because it needs every tab already added to monthList.
		shortcutDock.setToScreen(0);
		shortcutDock.snapToScreen(0);
		this.setMenuLayoutRes(R.layout.activity_month);
		highlightTab(0);

	}

	public void loadMonth(int position) {
		// position is boxed to Integer, and contains compares by equals, so each position is
		// fetched at most once. It is recorded before the request starts, so repeat calls while
		// one is in flight do nothing. Without tabs there is no page to load.
		if (position < itemCount && !this.loadedPositions.contains(position)) {
			this.loadedPositions.add(position);
			// Each dock page comes from ct_frame_common_fee_item and must contain the
			// loading_bill_items spinner and the month_detail container. The task gets both so it
			// can hide the spinner and render into that page only.
			LinearLayout layout = (LinearLayout) this.shortcutDock
					.getChildAt(position);
			ProgressBar progressBar = (ProgressBar) layout
					.findViewById(R.id.loading_bill_items);
			LinearLayout detailLayout = (LinearLayout) layout
					.findViewById(R.id.month_detail);

			MenuItem menuItem = (MenuItem) this.monthData.items.get(position);
			MonthActivity$GetMonthDataTask task = new MonthActivity$GetMonthDataTask(this, progressBar,
					detailLayout, position);
			String[] args = new String[2];
			args[0] = menuItem.method;
			// The link comes from the item's params map under "link" and goes in args[1], the slot
			// doInBackground reads as the url.
			args[1] = (String) menuItem.params.params.get("link");
			task.execute(args);
		}
	}

	/**
	 * Renders only the first kind of content present, in this order: a non-empty sections list,
	 * then a non-empty chargeItems list, then a single chargeItem. If none is present, nothing is
	 * added. Views are appended, so the container should be empty on entry, which loadMonth's
	 * once-per-position rule ensures.
	 */
	public void renderDetail(UrlResult result, LinearLayout container) {
		if (result.sections != null && !result.sections.isEmpty()) {
			// A header is always followed by a divider, separating it from the subtitle and rows
			// below.
			if (result.header != null && !result.header.equals("")) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.header);
				container.addView(label);
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
			}
			if (((result.subtitle != null) && (!result.subtitle.equals("")))) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.subtitle);
				container.addView(label);
			}
			ArrayList sections = result.sections;
			// Each section adds its title, if it has one, followed by one row per charge item.
			// Sections with an empty chargeItems list add only the title.
			for (int i = 0; i < sections.size(); i++) {
				if (((BillSection) sections.get(i)).title != null
						&& !((BillSection) sections.get(i)).title.equals("")) {
					TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
					label.setText(((BillSection) sections.get(i)).title);
					container.addView(label);
				}
				ArrayList items = ((BillSection) sections.get(i)).chargeItems;
				for (int j = 0; j < items.size(); j++) {
					ChargeItem item = (ChargeItem) items.get(j);
					LinearLayout layout = (LinearLayout) this.inflater.inflate(
							R.layout.ct_charge_item, null);
					TextView textView = (TextView) layout
							.findViewById(R.id.item_amount);
					// name and amount must be non-null, since their lengths set the span. Example:
					// name "Fee", amount "12.50", unit "元" gives "Fee   12.50 元". The span is 3 to
					// 3+3+5=11, covering the three spaces and "12.50" in red. The unit stays
					// unstyled, and with no unit the text ends at the amount.
					String s_item_amount_yuan = item.unit == null ? item.amount : item.amount + " " + item.unit;
					Spannable itemamountsp = SpannableStringBuilder.valueOf(item.name + "   " + s_item_amount_yuan);
					itemamountsp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), item.name.length(),
							item.name.length() + 3 + item.amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					textView.setText(itemamountsp);
					container.addView(layout);
				}
			}
			// The footer goes below a divider and is shown only when non-empty. The same rule is
			// repeated in the chargeItems branch.
			if (!TextUtils.isEmpty(result.footer)) {
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.footer);
				container.addView(label);
			}
			return;
		}
		// Same layout as one section without a title. header and subtitle are checked with
		// TextUtils.isEmpty, which treats null and "" alike.
		if ((result.chargeItems != null) && (!result.chargeItems.isEmpty())) {
			ArrayList items = result.chargeItems;
			if (!TextUtils.isEmpty(result.header)) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.header);
				container.addView(label);
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
			}
			if (!TextUtils.isEmpty(result.subtitle)) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.subtitle);
				container.addView(label);
			}
			for (int i = 0; i < items.size(); i++) {
				ChargeItem item = (ChargeItem) items.get(i);
				LinearLayout layout = (LinearLayout) this.inflater.inflate(
						R.layout.ct_charge_item, null);
				TextView textView = (TextView) layout
						.findViewById(R.id.item_amount);
				String s_item_amount_yuan = item.unit == null ? item.amount : item.amount + " " + item.unit;
				Spannable itemamountsp = SpannableStringBuilder.valueOf(item.name + "   " + s_item_amount_yuan);
				itemamountsp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), item.name.length(),
						item.name.length() + 3 + item.amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(itemamountsp);
				container.addView(layout);
			}
			if (!TextUtils.isEmpty(result.footer)) {
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.footer);
				container.addView(label);
			}
			return;
		}
		// Renders one row, then the item's note when it has one. Here the header still gets its
		// divider, but the subtitle text itself is not added as a label.
		if (result.chargeItem != null) {
			if (!TextUtils.isEmpty(result.header)) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.header);
				container.addView(label);
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
			}
			LinearLayout rows = (LinearLayout) this.inflater.inflate(
					R.layout.ct_charge_item, null);
			TextView textOne = (TextView) rows.findViewById(R.id.item_amount);
			String s_item_amount_yuan = result.chargeItem.unit == null ? result.chargeItem.amount
					: result.chargeItem.amount + " " + result.chargeItem.unit;
			Spannable itemamountsp = SpannableStringBuilder.valueOf(result.chargeItem.name + "   " + s_item_amount_yuan);
			itemamountsp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), result.chargeItem.name.length(),
					result.chargeItem.name.length() + 3 + result.chargeItem.amount.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textOne.setText(itemamountsp);
			container.addView(rows);
			if (result.subtitle != null && !"".equals(result.subtitle)) {
				View divider = this.inflater.inflate(
						R.layout.ct_divider, null);
				container.addView(divider);
			}
			if (!TextUtils.isEmpty(result.chargeItem.note)) {
				TextView label = (TextView) inflater.inflate(R.layout.fee_textview, null);
				label.setText(result.chargeItem.note);
				container.addView(label);
			}
			return;
		}
	}
}
