/*
 * Builds a referral address from the inviting mobile number passed in the launching intent and
 * draws it as a 500×500 black-and-white QR code bitmap. It also lets the user share that address
 * through the ShareSDK one-key share panel or copy it to the clipboard. findViewById must bind the
 * three views before setListener and initData use them. initData keeps the rendered bitmap in
 * qrCodeBitmap and shows it in qrCodeImage. Long presses on the image reach onLongClick but are
 * never consumed.
 */
package com.jalretor.app.hpjr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalretor.app.hpjr.R;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

	private TextView shareTextView;
	private ImageView qrCodeImage;
	private String inviteMobile;
	private Button copyButton;
	private Bitmap qrCodeBitmap;
	
	
	
	/**
	 * 功  能：复制内容到剪切板
	 */
	public static void copyToClipboard(String text, Context context) {
		// Uses the older android.text clipboard API, which holds plain text only; text must be
		// non-null because trim() is called on it.
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text.trim());
	}
	/**
	 * 生成二维码要编码的字符串
	 * 
	 * @param strWord
	 * @param w
	 * @param h
	 * @return 生成二维码图片
	 */
	public Bitmap createQRCode(String strWord, int w, int h) {
		Bitmap qrcodeBitmap = null;
		try {

			// Null or empty input returns null before any encoding, so callers must accept a null
			// bitmap.
			if(strWord==null||"".equals(strWord)||strWord.length()<1){
				return null;
			}
			// The UTF-8 hint lets non-ASCII characters in the content be encoded correctly.
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// 字符转码格式设置
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维码矩阵对象
			BitMatrix matrix = new QRCodeWriter().encode(strWord,BarcodeFormat.QR_CODE, w, h, hints);

			int width = w;
			int height = h;
			// pixels数组保存像素点的颜色
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// 如果二维码相应坐标有黑点
					if (matrix.get(x, y)) {
						// 就置某些像素点为预设像素颜色值
						pixels[y * width + x] = 0xff000000;
					} else {
						// Set modules become opaque black (0xff000000) and unset ones opaque
						// white, both with alpha ff, so the code has no transparent areas.
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 实例化二维码图片对象
			qrcodeBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// The stride equals width because the rows in pixels are packed with no padding
			// between them.
			qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			// On an encoding failure the trace is printed and qrcodeBitmap is still null, so null
			// is returned.
			e.printStackTrace();
		}
		return qrcodeBitmap;
	}

	/**
	 * 显示分享面板
	 */
	public void showShareDialog(String url) {
		// The SDK is initialised on every call, before the share builder is created.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setImageUrl("http://files.app.example/android%2Ficn_108.png");
		oks.setUrl("http://files.app.example/android%2Ficn_108.png");
		oks.setTitleUrl("http://files.app.example/android%2Ficn_108.png");
		
		oks.setSilent(true);
		oks.setTitle("推荐您加入示例理财");
		oks.setText("示例理财APP是示例科技有限公司开发的一款手机端金融理财产品，预期年化在8%~14%之间。该产品为有借款需求的企业及个人提供优质融资渠道，为有投资需求的用户提供安全、丰富、透明的互联网理财服务。\n");
		// This replaces the icon address set earlier by setUrl, so the shared link is the referral
		// address.
		oks.setUrl(url);

		// 启动分享GUI
		oks.show(context);
	}

	@Override
	public void findViewById() {
		shareTextView = (TextView) this.findViewById(R.id.tv);
		qrCodeImage = (ImageView) this.findViewById(R.id.show_qrcode);
		copyButton = (Button) this.findViewById(R.id.but_copy);
	}

	@Override
	public void setListener() {
		shareTextView.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		qrCodeImage.setOnLongClickListener(this);
	}

	@Override
	public void initData() {
		// A missing extra gives null, which string concatenation turns into the text "null" in the
		// address.
		inviteMobile = getIntent().getStringExtra("QRCodeMobile");
		qrCodeBitmap = createQRCode("http://www.app.example/reg/html?inviteMobile="+inviteMobile, 500, 500);
		qrCodeImage.setImageBitmap(qrCodeBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv:
			// 分享
			showShareDialog("http://www.app.example/reg/html?inviteMobile="+inviteMobile);
			break;
		case R.id.but_copy:
			// 复制
			copyToClipboard("http://www.app.example:80/reg/html?inviteMobile="+inviteMobile,QRCodeActivity.this);
			Toast.makeText(this, "复制"+"http://www.app.example/reg/html?inviteMobile="+inviteMobile+"成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_layout);

		start();
		getBack();
		setBarTitle("我的推荐");
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.show_qrcode:
			break;

		default:
			break;
		}
		// Returning false marks the long click as not handled, so the press is not consumed here.
		return false;
	}

}
