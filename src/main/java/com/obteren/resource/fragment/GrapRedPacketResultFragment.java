/*
 * Dialog that shows an amount passed in as a float argument. newInstance stores it in the argument
 * Bundle, and onCreateView reads it back before building the UI. An amount above zero is shown
 * with the tip visible; otherwise a fixed text replaces it and the tip is hidden. Every dismissal
 * posts ViewPacketDismissEvent on the default EventBus.
 */
package com.obteren.resource.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obteren.resource.R;
import com.obteren.resource.event.ViewPacketDismissEvent;
import com.obteren.resource.util.MyLog;

import de.greenrobot.event.EventBus;

public class GrapRedPacketResultFragment extends DialogFragment {
	@BindView(R.id.tv_money)
	TextView tvMoney;
	@BindView(R.id.tv_tip)
	TextView tvTip;
	private View view;
	/**
	 * Stays 0 when no arguments are set, which leads to the empty-state branch in initUI.
	 */
	private float money;
	public static GrapRedPacketResultFragment newInstance(float money) {
		GrapRedPacketResultFragment fragment = new GrapRedPacketResultFragment();
		Bundle args = new Bundle();
		args.putFloat("money", money);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void  onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_grap_redpacket_result, container, false);
		ButterKnife.bind(this, view);
		// handleIntent must run before initUI, or money would still be 0 and the empty-state text
		// would show.
		handleIntent();
		initUI();
		return view;
	}

	private void handleIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			money = bundle.getFloat("money");
		}
	}

	private void initUI(){
		MyLog.d("TEST-----money:"+money);
		// For 1.5f this shows 1.5; the else branch overwrites the text.
		tvMoney.setText(String.valueOf(money));
		// Zero and negative amounts both take the else branch.
		if(money>0){
			tvTip.setVisibility(View.VISIBLE);
		}else{
			tvMoney.setText("红包抢完了");
			tvTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog){
		// The event is posted before the superclass handles the dismissal.
		EventBus.getDefault().post(new ViewPacketDismissEvent());
		super.onDismiss(dialog);
	}
}
