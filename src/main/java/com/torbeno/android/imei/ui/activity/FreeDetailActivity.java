/*
 * Shows one trial product: it posts the product id to a detail endpoint, fills a shared header
 * with the product summary, and loads paged applicant and report lists into two further
 * XListViews. The same header view is added to all three lists, and tab click listeners keep
 * exactly one list visible while recoloring the tabs. Reports are requested at once in initViews,
 * next to the detail request. Applicants are requested on the first tap of their tab. Page
 * counters are fields shared by the pull listeners and the response handlers, which read them when
 * a response arrives to choose between replacing and appending rows.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torbeno.android.imei.data.bean.FreeTryDetailResult;
import com.torbeno.android.imei.data.bean.FreeTryReportsResult;
import com.torbeno.android.imei.data.bean.FreeTryUserListsResult;
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.FreeDtailAdapterThree;
import com.torbeno.android.imei.ui.adapter.FreeDtailAdapterTwo;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.widget.FreeProIntroduceAdapter;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 * Trial detail screen with three tabs: product introduction, applicant list and reports. One
 * shared header holds the product summary and the tab row. The second and third tabs ignore taps
 * until the detail request sets applicantTabUnlocked and reportTabUnlocked to 1.
 */
public class FreeDetailActivity extends BaseTopFragmentActivity {
	/**
	 * Holds the activity itself, so the anonymous listeners and handlers below can pass a Context
	 * where this would be the listener.
	 */
	private Context                    mcontext;
	private ImageView                  imagehead;
	private TextView                   titlehead;
	private TextView                   rongliang;
	private TextView                   xianliang;
	private TextView                   tiaojian;
	private TextView                   productIntroduce;
	private TextView                   free_information;
	private TextView                   shenqipeople;
	private TextView                   Apply_textButton;
	private TextView                   free_do_baogao;
	private XListView                  introListView;
	private XListView                  applicantListView;
	private XListView                  reportListView;
	private View                       headerView;
	private View                       footerView;
	private View                       productIntroduce_xia;
	private View                       free_information_xia;
	private View                       free_do_baogao_xia;
	/**
	 * Set to 1 only in the detail response's onFinish, and only when imgInfos is non-empty and
	 * beginloading is still 0.
	 */
	private int                        applicantTabUnlocked    = 0;
	private int                        reportTabUnlocked       = 0;
	private int                        controlThree            = 0;
	private FreeProIntroduceAdapter    introAdapter;
	private FreeDtailAdapterTwo        applicantAdapter;
	private FreeDtailAdapterThree      reportAdapter;
	private String                     productId;
	private int                        PAGE_NUM                = 1;
	private int                        PAGE_SIZE               = 10;
	/**
	 * Current applicant page; the success handler reads this field rather than its page argument,
	 * so it must be updated before the request is issued.
	 */
	private int                        APPLICANT_PAGE_NUM      = 1;
	private int                        APPLICANT_PAGE_SIZE     = 20;
	/**
	 * Current report page; a failed request moves it back by one when above 1, e.g. a failed load
	 * of page 3 leaves 2, so the next load-more asks for page 3 again.
	 */
	private int                        REPORT_PAGE_NUM         = 1;
	private int                        REPORT_PAGE_SIZE        = 10;
	/**
	 * Becomes 1 after the first applicant response is handled; while it is 0 the detail response
	 * unlocks the tabs and hides the loading view.
	 */
	private int                        beginloading            = 0;
	/**
	 * Makes only the first tap on the applicant tab issue a request; later pages come from the
	 * list's pull listener.
	 */
	private int                        beginloadingtow         = 0;
	/**
	 * Stays 0 until the first reports response finishes or the reports tab is tapped; initViews
	 * and the tab listener both test it.
	 */
	private int                        beginloadingthree       = 0;
	private TextView                   text_free;
	private List<InfoImg>              mInfoImgs;
	/**
	 * Assigned in onSuccess and read in onFinish; it stays null if the request fails or decoding
	 * throws, and onFinish then changes nothing.
	 */
	private FreeTryDetailResult        freeTryDetailResult;
	private FreeTryDetailResult        mfreeTryDetailResult;
	private FreeTryUserListsResult     freeTryUserListsResult;
	private FreeTryReportsResult       freeTryReportsResult;
	private ImageView                  fanhuiTop;
	/**
	 * Intent extra; 1 keeps the apply button hidden, any other value shows it.
	 */
	private int                        exitDo;
	private ProgressBar                applicantProgressBar;
	private ProgressBar                reportProgressBar;

	@Override
	protected void initTop() {
		showTitle("试用详情");
		showLeft(R.drawable.common_back);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.free_detail);
	}

	@Override
	protected void initViews() {
		mcontext = this;
		Apply_textButton = (TextView) findViewById(R.id.Apply_textButton);
		Apply_textButton.setVisibility(View.INVISIBLE);
		// Inflated without a parent because it is attached to the lists as a header further down;
		// the one instance is shared by all three lists.
		headerView = getLayoutInflater().inflate(R.layout.free_data_list_head, null);
		// Both progress bars sit in the shared header, so they show above whichever list is
		// visible.
		applicantProgressBar = (ProgressBar) headerView.findViewById(R.id.progressbar);
		reportProgressBar = (ProgressBar) headerView.findViewById(R.id.progressbartwo);
		footerView = getLayoutInflater().inflate(R.layout.activity_free_footer, null);
		imagehead = (ImageView) headerView.findViewById(R.id.image);
		titlehead = (TextView) headerView.findViewById(R.id.textView1);
		rongliang = (TextView) headerView.findViewById(R.id.rongliang);
		xianliang = (TextView) headerView.findViewById(R.id.xianliang);
		tiaojian = (TextView) headerView.findViewById(R.id.tiaojian);
		productIntroduce = (TextView) headerView.findViewById(R.id.productIntroduce);
		free_information = (TextView) headerView.findViewById(R.id.free_information);
		free_do_baogao = (TextView) headerView.findViewById(R.id.free_do_baogao);
		productIntroduce_xia = headerView.findViewById(R.id.productIntroduce_xia);
		free_information_xia = headerView.findViewById(R.id.free_information_xia);
		free_do_baogao_xia = headerView.findViewById(R.id.free_do_baogao_xia);
		shenqipeople = (TextView) headerView.findViewById(R.id.shenqipeople);
		fanhuiTop = (ImageView) findViewById(R.id.fanhuiTop);
		fanhuiTop.setVisibility(View.GONE);
		shenqipeople.setVisibility(View.GONE);
		productId = this.getIntent().getStringExtra("productID");
		exitDo = this.getIntent().getIntExtra("exitDo", 0);
		// The introduction tab needs no unlock; the selected tab gets red text and a red
		// underline, the others dark text and a light underline.
		productIntroduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list fields are assigned further down in this method, but listeners only run
				// on a tap after initViews returns, so they are set by then.
				reportListView.setVisibility(View.GONE);
				productIntroduce.setTextColor(Color.parseColor("#CC3432"));
				productIntroduce_xia.setBackgroundColor(Color.parseColor("#CC3432"));
				free_information.setTextColor(Color.parseColor("#333333"));
				free_information_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
				free_do_baogao.setTextColor(Color.parseColor("#333333"));
				free_do_baogao_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
				introListView.setVisibility(View.VISIBLE);
				applicantListView.setVisibility(View.GONE);
				reportListView.setVisibility(View.GONE);
				shenqipeople.setVisibility(View.GONE);
				fanhuiTop.setVisibility(View.GONE);
			}
		});
		// Only this tab shows fanhuiTop, the scroll-to-top button for the applicant list.
		free_information.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (applicantTabUnlocked != 0) {
					productIntroduce.setTextColor(Color.parseColor("#333333"));
					productIntroduce_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
					reportListView.setVisibility(View.GONE);
					free_information.setTextColor(Color.parseColor("#CC3432"));
					free_information_xia.setBackgroundColor(Color.parseColor("#CC3432"));
					free_do_baogao.setTextColor(Color.parseColor("#333333"));
					free_do_baogao_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
					shenqipeople.setVisibility(View.GONE);
					fanhuiTop.setVisibility(View.VISIBLE);
					applicantListView.setVisibility(View.VISIBLE);
					introListView.setVisibility(View.GONE);
					reportListView.setVisibility(View.GONE);
					if (beginloadingtow == 0) {
						applicantProgressBar.setVisibility(View.VISIBLE);
						getFreeUsersInformation(APPLICANT_PAGE_NUM, APPLICANT_PAGE_SIZE);
						beginloadingtow++;
					}
				}
			}
		});
		// No request here: reports were already requested in initViews, so the progress bar is
		// shown only if that first response has not yet finished.
		free_do_baogao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reportTabUnlocked != 0) {
					productIntroduce.setTextColor(Color.parseColor("#333333"));
					productIntroduce_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
					free_information.setTextColor(Color.parseColor("#333333"));
					free_information_xia.setBackgroundColor(Color.parseColor("#F7F7F7"));
					free_do_baogao.setTextColor(Color.parseColor("#CC3432"));
					free_do_baogao_xia.setBackgroundColor(Color.parseColor("#CC3432"));
					reportListView.setVisibility(View.VISIBLE);
					fanhuiTop.setVisibility(View.GONE);
					shenqipeople.setVisibility(View.GONE);
					introListView.setVisibility(View.GONE);
					applicantListView.setVisibility(View.GONE);
					if (beginloadingthree == 0) {
						reportProgressBar.setVisibility(View.VISIBLE);
						beginloadingthree++;
					}
				}
			}
		});
		introListView = (XListView) findViewById(R.id.free_detail_xlistview);
		applicantListView = (XListView) findViewById(R.id.free_detail_xlistview_two);
		reportListView = (XListView) findViewById(R.id.free_detail_xlistview_three);
		// One header in three lists works because only one list is visible at a time.
		introListView.addHeaderView(headerView);
		applicantListView.addHeaderView(headerView);
		reportListView.addHeaderView(headerView);
		text_free = (TextView) footerView.findViewById(R.id.text_free);
		text_free.setVisibility(View.GONE);
		// Adapters start with null data and are filled by refresh or addData from the response
		// handlers.
		introAdapter = new FreeProIntroduceAdapter(mcontext, null);
		introListView.setAdapter(introAdapter);
		applicantAdapter = new FreeDtailAdapterTwo(mcontext, null);
		applicantListView.setAdapter(applicantAdapter);
		reportAdapter = new FreeDtailAdapterThree(mcontext, null);
		reportListView.setAdapter(reportAdapter);
		// The detail and reports requests run at the same time, and either may finish first; both
		// touch the shared loading view.
		getFreeDetailInformationHead();
		// Nothing can have incremented beginloadingthree yet, so the first reports page is always
		// requested here.
		if (beginloadingthree == 0) {
			getFreeReportsInformation(REPORT_PAGE_NUM, REPORT_PAGE_SIZE);
		}
		Log.e("判断是否是免费试用结束标志", exitDo + "");
		// Overrides the INVISIBLE set at the top of this method; the detail response may also show
		// the button later when exitDo is 0.
		if (exitDo == 1) {
			Apply_textButton.setVisibility(View.INVISIBLE);
		} else {
			Apply_textButton.setVisibility(View.VISIBLE);
		}

		// The introduction list has no paging, so both pull gestures are off.
		introListView.setPullLoadEnable(false);
		introListView.setPullRefreshEnable(false);
		applicantListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the success handler replace the list instead of appending.
				APPLICANT_PAGE_NUM = 1;
				getFreeUsersInformation(APPLICANT_PAGE_NUM, APPLICANT_PAGE_SIZE);
			}

			@Override
			public void onLoadMore() {
				// Both pulls are disabled while the page loads; only a response with rows turns
				// load-more back on, so an empty page or a failure leaves them off.
				APPLICANT_PAGE_NUM += 1;
				applicantListView.setPullLoadEnable(false);
				applicantListView.setPullRefreshEnable(false);
				getFreeUsersInformation(APPLICANT_PAGE_NUM, APPLICANT_PAGE_SIZE);
			}
		});

		reportListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				REPORT_PAGE_NUM = 1;
				getFreeReportsInformation(REPORT_PAGE_NUM, REPORT_PAGE_SIZE);
			}

			@Override
			public void onLoadMore() {
				// Unlike the applicant list, pulls stay enabled here; a failure rolls the counter
				// back instead.
				REPORT_PAGE_NUM += 1;
				getFreeReportsInformation(REPORT_PAGE_NUM, REPORT_PAGE_SIZE);
			}
		});
		fanhuiTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Smooth scroll starts the motion and setSelection then jumps straight to the top
				// row.
				applicantListView.smoothScrollToPosition(0);
				applicantListView.setSelection(0);
			}
		});
	}

	/** 试用详情头 */
	private void getFreeDetailInformationHead() {
		// POST with productId and a 10 second timeout; the cookie header is copied from the
		// WebView CookieManager for OuerCst.IMEI_API_URL_TWO.
		String url = OuerCst.REQUEST_API.FreeDetailUrl;
		AsyncHttpClient client = new AsyncHttpClient();
		CookieManager cookieManager = CookieManager.getInstance();
		String cookiesStr = cookieManager.getCookie(OuerCst.IMEI_API_URL_TWO);
		client.addHeader("cookie", cookiesStr);
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		client.setTimeout(10000);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Hidden again only by the branch in onFinish below or by the reports request's
				// onFinish.
				showLoading();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 and mapped by Gson; the result is kept in the
					// field for onFinish.
					String strs = new String(responseBody, "UTF-8");
					Gson gson = new Gson();
					freeTryDetailResult = gson.fromJson(strs, FreeTryDetailResult.class);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Leaves freeTryDetailResult null, so onFinish skips all UI work.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so every UI update for this
				// request happens here behind the null checks.
				if (freeTryDetailResult != null) {
					if (freeTryDetailResult.data != null) {
						OuerUtil.getImage(freeTryDetailResult.data.productImage, imagehead, mcontext);
						titlehead.setText(freeTryDetailResult.data.title);
						rongliang.setText(freeTryDetailResult.data.spec);
						xianliang.setText(freeTryDetailResult.data.amount);
						tiaojian.setText(freeTryDetailResult.data.requireGold);
						// Only a non-empty image list fills the introduction adapter and unlocks
						// the other two tabs; with no images both stay locked.
						if (freeTryDetailResult.data.imgInfos.size() > 0) {
							introAdapter.refresh(freeTryDetailResult.data, productId);
							if (beginloading == 0) {
								applicantTabUnlocked = 1;
								reportTabUnlocked = 1;
								if (exitDo == 0) {
									Apply_textButton.setVisibility(View.VISIBLE);
								}
								hideLoading();
							}
						}
						// 是否申请过试用
						Log.e("是否申请过试用", freeTryDetailResult.data.applyStatus + productId);
						// Status 0 makes the button open login when no user is signed in, else the
						// apply screen; any other status greys it out as 已申请 with no listener set
						// here.
						if (freeTryDetailResult.data.applyStatus == 0) {
							Apply_textButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (OuerApplication.mUser == null) {
										OuerDispatcher.goLoginActivity(mcontext);
									} else {
										OuerDispatcher.goApplyProductActivityTwo(mcontext, productId);
									}
								}
							});
						} else {
							Apply_textButton.setText("已申请");
							Apply_textButton.setBackgroundColor(Color.parseColor("#C5C3C8"));
							Apply_textButton.setTextColor(Color.parseColor("#333333"));

						}
					}
				}
			}
		};
		client.post(url, params, responseHandler);
	}

	/** 免费试用用户列表请求数据 */
	private void getFreeUsersInformation(int page, int size) {
		// GET with productId, status fixed at 0, page and size appended as query parameters.
		String url = OuerCst.REQUEST_API.FreeTryUsersUrl + "?productId=" + productId + "&status=" + 0 + "&page=" + page
				+ "&size=" + size;
		Log.e("免费试用用户列表URL", url);
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String strs = new String(responseBody, "UTF-8");
					Gson gson = new Gson();
					freeTryUserListsResult = gson.fromJson(strs, FreeTryUserListsResult.class);
					if (freeTryUserListsResult != null) {
						// The count shown is the rows in this page only, e.g. a second page of 7
						// rows shows 申请人（7） rather than a total.
						if (freeTryUserListsResult.data.size() > 0) {
							shenqipeople.setText("申请人（" + freeTryUserListsResult.data.size() + "）");
							if (APPLICANT_PAGE_NUM == 1) {
								applicantAdapter.refresh(freeTryUserListsResult.data);
							} else {
								applicantAdapter.addData(freeTryUserListsResult.data);
							}
							// Load-more comes back after each page with rows; pull-to-refresh
							// stays off.
							applicantListView.setPullLoadEnable(true);
							applicantListView.setPullRefreshEnable(false);
						} else {
							shenqipeople.setVisibility(View.GONE);
							// An empty first page shows the 暂无信息 footer and turns both pulls off;
							// an empty later page only hides the counter, so load-more stays off
							// from onLoadMore.
							if (APPLICANT_PAGE_NUM == 1) {
								text_free.setText("暂无信息");
								applicantListView.addFooterView(footerView);
								text_free.setVisibility(View.VISIBLE);
								applicantListView.setPullLoadEnable(false);
								applicantListView.setPullRefreshEnable(false);
							}
						}
					} else {
						shenqipeople.setVisibility(View.GONE);
					}
					if (beginloading == 0) {
						beginloading++;
					}
					// Ends the XListView refresh or load-more state; onFailure does the same.
					applicantListView.stopRefresh();
					applicantListView.stopLoadMore();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				applicantListView.stopRefresh();
				applicantListView.stopLoadMore();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs on every outcome, so the progress bar never stays up.
				applicantProgressBar.setVisibility(View.GONE);
			}
		};
		client.get(url, responseHandler);
	}

	/** 免费报告 */
	private void getFreeReportsInformation(int page, int size) {
		// Same query shape as the applicant list without the status parameter; no cookie header is
		// sent.
		String url = OuerCst.REQUEST_API.FreeReportsUrl + "?productId=" + productId + "&page=" + page + "&size="
				+ size;
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String strs = new String(responseBody, "UTF-8");
					Gson gson = new Gson();
					freeTryReportsResult = gson.fromJson(strs, FreeTryReportsResult.class);
					// Looks up the footer's label again; it is the same view initViews stored.
					text_free = (TextView) footerView.findViewById(R.id.text_free);
					if (freeTryReportsResult != null) {
						// A page with rows replaces data on page 1 and appends otherwise; an empty
						// later page shows a toast instead of the footer.
						if (freeTryReportsResult.data.size() > 0) {
							if (REPORT_PAGE_NUM == 1) {
								reportAdapter.refresh(freeTryReportsResult.data);
							} else {
								reportAdapter.addData(freeTryReportsResult.data);
							}
							reportListView.setPullLoadEnable(true);
							reportListView.setPullRefreshEnable(false);

						} else {
							if (REPORT_PAGE_NUM == 1) {
								text_free.setText("暂无信息");
								reportListView.addFooterView(footerView);
								text_free.setVisibility(View.VISIBLE);
								reportListView.setPullLoadEnable(false);
								reportListView.setPullRefreshEnable(false);
							} else {
								Toast.makeText(mcontext, "亲，无更多信息", Toast.LENGTH_SHORT).show();
							}
						}
					}
					reportListView.stopRefresh();
					reportListView.stopLoadMore();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (REPORT_PAGE_NUM > 1) REPORT_PAGE_NUM--;
				reportListView.stopRefresh();
				reportListView.stopLoadMore();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				reportProgressBar.setVisibility(View.GONE);
				// Marks the reports as loaded, so the reports tab will not show reportProgressBar
				// afterwards.
				beginloadingthree++;
				// Runs after every reports response, so the loading view raised by the detail
				// request can be hidden here before the detail request finishes.
				hideLoading();
			}
		};
		client.get(url, responseHandler);
	}
}
