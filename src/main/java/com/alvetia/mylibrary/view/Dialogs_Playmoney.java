/*
 * Shows a bottom keypad dialog and reports the typed text to the calling Context, which must
 * implement MyDialog. Dialogs_Money builds the window and wires every key to one shared listener;
 * the type, the typed text and the dialog sit in static fields that the listener reads. Digit keys
 * append their label, delete trims one character, and either confirm key dismisses the dialog and
 * passes the text and type to dialogsure.
 */
package com.alvetia.mylibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.mylibrary.R;

public class Dialogs_Playmoney {
       public static MyDialog mCallBack=null;//回调
       private static AlertDialog dlg =null;    
       private static TextView tv_text;
       private static int type=0;
       private static String str_num="";
      public static void Dialogs_Money(Context mcontext,int types){
          try {
        	  str_num="";
        	  type=types;
        	  // A Context that does not implement MyDialog throws ClassCastException here, which
        	  // the BadTokenException handler below does not catch.
        	  mCallBack=(MyDialog) mcontext;
        	dlg = new AlertDialog.Builder(mcontext,R.style.loading_dialog).create();        
      		// Content is set on the window after show(), since showing an AlertDialog installs its
      		// own layout over any set earlier.
      		dlg.show();
      		dlg.setCanceledOnTouchOutside(true);
      		Window window = dlg.getWindow();		
      		window.setGravity(Gravity.BOTTOM);
      		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      		WindowManager.LayoutParams lp = window.getAttributes();
      		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      		lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
      		window.setAttributes(lp);
      		window.getDecorView().setPadding(0, 0, 0, 0);
      		window.setContentView(R.layout.activity_main2);
      		window.setWindowAnimations(R.style.ShareAnimationFade);
      		TextView mBtnKey_point = (TextView) window.findViewById(R.id.btn_price_point);
      		TextView []mBtnkey_digits=new TextView[10];
      		for(int i=0;i<10;i++){
      			  // Digit keys are looked up by resource name, e.g. i = 7 gives "btn_price_7", so
      			  // the layout must define btn_price_0 to btn_price_9.
      			  String strid=String.format("btn_price_%d", i);
      			  mBtnkey_digits[i] =(TextView) window.findViewById(mcontext.getResources().getIdentifier(strid, "id",mcontext.getPackageName()));
      			  mBtnkey_digits[i].setOnClickListener(mClickListener);
      		}
      		TextView mBtnKey_sk = (TextView) window.findViewById(R.id.btn_price_shoukuan);
      		TextView mBtnKey_00 = (TextView) window.findViewById(R.id.btn_count_00);
      		tv_text=(TextView) window.findViewById(R.id.tv_text);
      		// Because the listener appends a key's text, this label decides what btn_count_00
      		// types: "." for type 0, "X" for type 2, and nothing for type 1, whose key is
      		// disabled; other types keep the layout's text.
      		if (type == 0) {
      			mBtnKey_00.setText(".");
			}else if(1 == type){
				mBtnKey_00.setEnabled(false);
				mBtnKey_00.setBackgroundResource(R.color.ce3e7ee);
				mBtnKey_00.setText("");
			}else if(2 == type){
				mBtnKey_00.setText("X");
			}
      		LinearLayout mBtnKey_del = (LinearLayout) window.findViewById(R.id.btn_price_del);
      	    mBtnKey_point.setOnClickListener(mClickListener);
      		mBtnKey_00.setOnClickListener(mClickListener);
      		mBtnKey_del.setOnClickListener(mClickListener);
      		mBtnKey_sk.setOnClickListener(mClickListener);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
      		
      }
      private static View.OnClickListener mClickListener = new View.OnClickListener() {    			
    	@Override
    	public void onClick(View v) {   			
    			int id = v.getId();
    			// btn_price_point and btn_price_shoukuan confirm. They always dismiss the dialog
    			// but call back only when something was typed.
    			if (id == R.id.btn_price_point || id == R.id.btn_price_shoukuan) {
    				dlg.dismiss();
    				if (!"".equals(str_num)) {
    					mCallBack.dialogsure(str_num,type);
					}   				
    			} else if (id == R.id.btn_price_1
    					|| id == R.id.btn_price_2
    					|| id == R.id.btn_price_3
    					|| id == R.id.btn_price_4
    					|| id == R.id.btn_price_5
    					|| id == R.id.btn_price_6
    					|| id == R.id.btn_price_7
    					|| id == R.id.btn_price_8
    					|| id == R.id.btn_price_9
    					|| id == R.id.btn_price_0
    					|| id == R.id.btn_count_00) {
    				// Input grows by the pressed key's label; with type 2, pressing 1, 2 and the
    				// btn_count_00 key gives "12X".
    				String input = ((TextView) v).getText().toString();
    				if (input == null) {
    					str_num = input;
					}else {
						if (input!=null) {
							String strTmp = ((TextView) v).getText().toString();							
							str_num += strTmp;   
    					}
					}
    				tv_text.setText(""+str_num);
    			} else if (id == R.id.btn_price_del && str_num.length() > 0) {
    				str_num = str_num.substring(0, str_num.length() - 1);
    				tv_text.setText(str_num);
    			}
    		}   			
    	};   
    	/**
    	 * Implemented by the Context given to Dialogs_Money; dialogsure gets non-empty text and
    	 * the type the dialog was opened with.
    	 */
    	public interface  MyDialog{
    		public void dialogsure(String num,int type);
    }
}
