/*
 * A titled confirm dialog with up to two buttons and either a message or a custom view, put
 * together by a builder. The builder's setters only record texts and listeners, turning resource
 * ids into strings through the builder's context as they are called. Nothing is shown until create
 * inflates the confirm layout and fills it. The Dialog subclass adds nothing but constructors.
 */
package cn.dalbemex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

/**
 * Dialog built by CustomDialog.Builder; it adds no behaviour.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
	
		private Context context;
		private View contentView;
		private String message;
		private String negativeButtonText;
		private String positiveButtonText;
		/**
		 * Package-private because PositiveClickListener reads the positive one when the button is
		 * clicked, so a setter called after create changes what an existing dialog's button calls.
		 */
		DialogInterface.OnClickListener negativeButtonClickListener;
		DialogInterface.OnClickListener positiveButtonClickListener;
		/**
		 * If never set, it stays null and create shows an empty title.
		 */
		private String title;

		public Builder(Context context){
			this.context = context;
		}
	
	
		/**
		 * 创建对话框
		 */
		public CustomDialog create(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Theme_Maike_Dialog);
			View layout  = inflater.inflate(R.layout.layout_dialog_confirm, null);
		
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.tv_title)).setText(title);
		
			// A button shows only when its text was set; with text but no listener it stays
			// visible, and clicking it calls nothing set here.
			if(null != positiveButtonText){
				((Button)layout.findViewById(R.id.btn_ok)).setText(positiveButtonText);
				// The wrapper passes the dialog and BUTTON_POSITIVE to the listener and leaves
				// dismissing to it.
				if(null != positiveButtonClickListener){
					((Button)layout.findViewById(R.id.btn_ok)).setOnClickListener(
							new PositiveClickListener(this, dialog));
				}
			}else
				layout.findViewById(R.id.btn_ok).setVisibility(View.GONE);
		
			if(null != negativeButtonText){
				((Button)layout.findViewById(R.id.btn_cancel)).setText(negativeButtonText);
				if(null != negativeButtonClickListener){
					((Button)layout.findViewById(R.id.btn_cancel)).setOnClickListener(
							new NegativeClickListener(this, dialog));
				}
			}else
				layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		
			// A message takes precedence: the content view is used only when no message was set,
			// and it replaces whatever the content area held; with neither, the layout's own
			// message text stays.
			if(null != message){
				((TextView)layout.findViewById(R.id.message)).setText(message);
			}else if(null != contentView){
				((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout)layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		
			dialog.setContentView(layout);
			return dialog;
		}
	
		public Builder setContentView(View v){
			this.contentView = v;
			return this;
		}
	
	
		public Builder setMessage(int message){
			this.message = (String) context.getText(message);
			return this;
		}
	
		public Builder setMessage(String message) {
	        this.message = message;
	        return this;
	    }
	
		public Builder setNegativeButton(int negativeButtonText,DialogInterface.OnClickListener listener){
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
	
		public Builder setNegativeButton(String negativeButtonText,DialogInterface.OnClickListener listener){
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
	
		public Builder setPositiveButton(int positiveButtonText,DialogInterface.OnClickListener listener){
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
	
		public Builder setPositiveButton(String positiveButtonText,DialogInterface.OnClickListener listener){
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
	
		public Builder setTitle(int title){
			this.title = (String) context.getText(title);
			return this;
		}
	
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
	}
}
