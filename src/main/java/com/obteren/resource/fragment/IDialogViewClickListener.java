/*
 * Callback for a click on a view inside a dialog, with a Bundle of accompanying data.
 */
package com.obteren.resource.fragment;

import android.os.Bundle;
import android.view.View;

public interface IDialogViewClickListener {
	public void onDialogViewClick(View v, Bundle bundle);
}
