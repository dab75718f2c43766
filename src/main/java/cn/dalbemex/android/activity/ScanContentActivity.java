/*
 * Shows the decoded text of a scan, passed in the "scan" intent extra, as a column of tappable
 * ScanTextView lines. buildResultViews picks a layout by prefix. A vCard is cut into nine labelled
 * fields, an SMSTO payload becomes number, body and a send line, and a TEL payload becomes the
 * number and a dial line. Any other text gets one line, plus a logistics-query line when it
 * contains a digit. An exception during parsing is caught and the content is shown as a single
 * line instead. copyToClipboard is the shared copy step, and the listener classes each receive
 * this activity.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dalbemex.android.view.ScanTextView;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;

import java.util.regex.Pattern;

public class ScanContentActivity extends Activity implements View.OnClickListener {
	String content;
	private LinearLayout resultLayout;

	private void buildResultViews() {
		findViewById(R.id.scan_back).setOnClickListener(new ScanBackClickListener(this));
		resultLayout = (LinearLayout) findViewById(R.id.scan_line);
		// A missing extra leaves the layout empty apart from the back button's listener.
		if (content != null) {
			try {
				if (content.startsWith("BEGIN:VCARD")) {
					// Drops the first 24 characters. Each field is then located by searching for
					// its marker and the next one; an absent marker gives -1, and the substring
					// call that follows throws into the catch block.
					content = content.substring(24, content.length());
					int start = content.indexOf("EMAIL:");
					int end = content.indexOf("N:");
					// The name runs from just after "N:" to one character before "EMAIL:",
					// skipping one separator. For "N:Ann\nEMAIL:", with "N:" at 0 and "EMAIL:" at
					// 6, this is substring(2, 5), giving "Ann".
					String name = content.substring(end + 2, start - 1);
					ScanTextView name_line = new ScanTextView(this, "姓名:" + name);
					name_line.setOnClickListener(new NameClickListener(this, name));
					resultLayout.addView(name_line);

					int emailStart = start;
					// Each later field repeats the pattern: it starts at the previous marker plus
					// that marker's length and ends one character before the next marker. indexOf
					// searches from the start each time, so the first occurrence of each marker is
					// used, and an end before its start throws.
					end = content.indexOf("TEL:");
					String email = content.substring(emailStart + 6, end - 1);
					ScanTextView email_line = new ScanTextView(this, "邮箱:" + email);
					// The email, phone, address, company, title and homepage listeners get marker
					// positions, while the name and note listeners get the extracted text itself.
					email_line.setOnClickListener(new EmailClickListener(this, emailStart, end));
					resultLayout.addView(email_line);

					int telStart = end;
					end = content.indexOf("TEL;CELL:");
					String tel = content.substring(telStart + 4, end - 1);
					ScanTextView tel_line = new ScanTextView(this, "联系电话:" + tel);
					tel_line.setOnClickListener(new TelClickListener(this, telStart, end));
					resultLayout.addView(tel_line);

					int cellStart = end;
					end = content.indexOf("ADR:");
					String cell = content.substring(cellStart + 9, end - 1);
					ScanTextView cell_line = new ScanTextView(this, "移动电话:" + cell);
					cell_line.setOnClickListener(new MobileClickListener(this, cellStart, end));
					resultLayout.addView(cell_line);

					int addressStart = end;
					end = content.indexOf("ORG:");
					String address = content.substring(addressStart + 4, end - 1);
					ScanTextView address_line = new ScanTextView(this, "地址:" + address);
					address_line.setOnClickListener(new OrgClickListener(this, addressStart, end));
					resultLayout.addView(address_line);

					int orgStart = end;
					end = content.indexOf("TITLE:");
					String org = content.substring(orgStart + 4, end - 1);
					ScanTextView org_line = new ScanTextView(this, "公司名称:" + org);
					org_line.setOnClickListener(new TitleClickListener(this, orgStart, end));
					resultLayout.addView(org_line);

					int titleStart = end;
					end = content.indexOf("URL:");
					String title = content.substring(titleStart + 6, end - 1);
					ScanTextView title_line = new ScanTextView(this, "职位:" + title);
					title_line.setOnClickListener(new CopyUrlClickListener(this, titleStart, end));
					resultLayout.addView(title_line);

					int urlStart = end;
					end = content.indexOf("NOTE:");
					String url = content.substring(urlStart + 4, end - 1);
					ScanTextView url_line = new ScanTextView(this, "主页:" + url);
					url_line.setOnClickListener(new CopyTextClickListener(this, urlStart, end));
					resultLayout.addView(url_line);

					int noteStart = end;
					end = content.indexOf("END:VCARD");
					String note = content.substring(noteStart + 5, end - 1);
					ScanTextView note_line = new ScanTextView(this, "备注:" + note);
					note_line.setOnClickListener(new NameClickListener(this, note));
					resultLayout.addView(note_line);
				} else if (content.startsWith("SMSTO:")) {
					content = content.substring(6, content.length());
					// For "SMSTO:12345:hello", content becomes "12345:hello", the number is
					// "12345" and the body "hello". Without a colon, indexOf gives -1 and
					// substring(0, -1) throws into the catch block.
					String smsNumber = content.substring(0, content.indexOf(":"));
					ScanTextView number_line = new ScanTextView(this, "短信号码：" + smsNumber);
					number_line.setOnClickListener(new SmsNumberClickListener(this));
					resultLayout.addView(number_line);
					// Only the first colon splits the payload, so a body containing colons is kept
					// whole.
					String smsContent = content.substring(content.indexOf(":") + 1, content.length());
					ScanTextView content_line = new ScanTextView(this, "短信内容：" + smsContent);
					content_line.setOnClickListener(new SmsContentClickListener(this));
					resultLayout.addView(content_line);
					ScanTextView sms_line = new ScanTextView(this, "发送短信");
					// Adding the two gravity constants combines their separate bits, centring the
					// text both ways.
					sms_line.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
					sms_line.setTextColor(getResources().getColor(R.color.red));
					sms_line.setOnClickListener(new SendSmsClickListener(this));
					resultLayout.addView(sms_line);
				} else if (content.startsWith("TEL:")) {
					// Everything after the four-character prefix is the number, so "TEL:12345"
					// gives "12345".
					String phoneNumber = content.substring(4, content.length());
					ScanTextView number_line = new ScanTextView(this, "电话号码：" + phoneNumber);
					number_line.setOnClickListener(new PhoneNumberClickListener(this));
					resultLayout.addView(number_line);
					ScanTextView sms_line = new ScanTextView(this, "拨打电话");
					sms_line.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
					sms_line.setTextColor(getResources().getColor(R.color.red));
					sms_line.setOnClickListener(new DialClickListener(this, phoneNumber));
					resultLayout.addView(sms_line);
				} else {
					ScanTextView text_line = new ScanTextView(this, content);
					text_line.setOnClickListener(new TextClickListener(this));
					resultLayout.addView(text_line);
					Pattern p = Pattern.compile("[0-9]+[a-zA-Z]*");
					// find matches a digit run anywhere, so "abc7" or "order 42" both get the
					// logistics line; text with no digit gets none.
					if(p.matcher(content).find()) {
						ScanTextView search_line = new ScanTextView(this, "查物流");
						search_line.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
						search_line.setTextColor(getResources().getColor(R.color.red));
						search_line.setOnClickListener(new LogisticsQueryListener(this));
						resultLayout.addView(search_line);
					}
				}
				// The copy hint is appended after every branch that parses without an exception.
				ScanTextView copy_all = new ScanTextView(this, "点击上面内容复制");
				copy_all.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
				copy_all.setTextColor(getResources().getColor(R.color.lightblue));
				resultLayout.addView(copy_all);
			} catch (Exception e) {
				// content may already have had its first 24 characters cut by this point, and
				// lines added before the failure remain above this one.
				ScanTextView error_line = new ScanTextView(this, content);
				error_line.setOnClickListener(new ErrorClickListener(this));
				resultLayout.addView(error_line);
			}
		}
	}

	final void copyToClipboard(String content) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the clipboard text and confirms with a short toast.
		cm.setText(content);
		Toast.makeText(this, "内容已复制,长按输入框可粘贴", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scancontent);
		// Read before buildResultViews, which depends on it; a missing extra yields null.
		content = getIntent().getStringExtra("scan");
		buildResultViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}
}
