/*
 * Quantity stepper built from an inflated minus button, number field and plus button. The field
 * text is the source of truth: the buttons and setNum only write text, and the text watcher parses
 * it back into num and notifies the listener. A change away from the initial zero counts as
 * loading, not as a user change, and is not reported.
 */
package com.eltenex.ggz.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltenex.ggz.activities.R;

/**
 * 购物车数量控件：减号、数量输入框、加号；数量变了就通知 NumChangedListener
 */
public class NumEditText extends LinearLayout {
	private EditText et_product_num;
	/**
	 * Mirrors the last number parsed from the field. It is 0 until the first value is set.
	 */
	private int num;
	private NumChangedListener numChangedListener;

	public interface NumChangedListener {
		void numchanged(int num);
	}

	public NumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		et_product_num = (EditText) findViewById(R.id.et_product_num);
		findViewById(R.id.iv_product_num_des).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button stops at 1, but typing into the field can still set a smaller
				// number.
				if (num > 1) {
					setNum(num - 1);
				}
			}
		});
		findViewById(R.id.iv_product_num_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(num + 1);
			}
		});
		et_product_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框清空时不算数量变化
				if (s.length() == 0) {
					return;
				}
				int n = Integer.parseInt(s.toString());
				if (n != num) {
					// 第一次设置数量不算变化
					boolean first = num == 0;
					num = n;
					if (!first && numChangedListener != null) {
						numChangedListener.numchanged(num);
					}
				}
			}
		});
	}

	public void setNum(int num) {
		et_product_num.setText(String.valueOf(num));
	}

	public void setNumChangedListener(NumChangedListener listener) {
		numChangedListener = listener;
	}

	/** 点击数量输入框时回调，参数 v 是输入框本身 */
	public void setNumEditClickListener(View.OnClickListener listener) {
		et_product_num.setOnClickListener(listener);
	}

	public boolean isEmpty() {
		return et_product_num.getText().length() == 0;
	}
}
