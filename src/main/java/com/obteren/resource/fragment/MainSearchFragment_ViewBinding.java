/*
 * Wires the button, text box and pager to the fragment, and routes button taps to
 * onClickSearchMovie through a debouncing listener. unbind clears the fields and removes that
 * listener.
 */
package com.obteren.resource.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obteren.resource.R;
import com.obteren.resource.widget.MyViewPager;

/**
 * Binds MainSearchFragment's search box, pager and the debounced click on btn_search.
 * unbind releases them.
 */
public class MainSearchFragment_ViewBinding implements Unbinder {
  private MainSearchFragment target;

  /**
   * Kept apart from target.btnSearch so unbind can still detach the listener after the fragment's
   * field is nulled.
   */
  private View btnSearchView;

  public MainSearchFragment_ViewBinding(final MainSearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClickSearchMovie'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    btnSearchView = view;
    // DebouncingOnClickListener drops further taps until the current one has been handled, so a
    // double tap gives one call to onClickSearchMovie, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchMovie();
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    MainSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.etContent = null;
    target.viewPager = null;

    // Removing the listener drops its reference to the fragment, held by the button view that
    // outlives this binding.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
