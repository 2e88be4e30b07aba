/*
 * Builds the pieces of the SDK's vertical payment dialog: a title bar with a back image, logo and
 * title text, rows of one or two buttons, and a bottom footer. Each constructor calls
 * loadResources first, which fills the image fields from asset paths. The create methods then read
 * those fields, so they rely on loading having run. Sizes come from the shared SdkConfig screen
 * density and width plus PageStyle constants. Button rows attach the touch listeners below, which
 * swap between the normal and pressed confirm drawables held here.
 */
package mm.purchasesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

/**
 * Callers build dialog content by combining createTitleBar, the button row methods and
 * createLogoFooter; each returns its view without attaching it to the dialog.
 */
public class IapDialog extends Dialog {
    private static String TAG = "IAPDialog";
    /**
     * Context from the constructor; only the two confirm button images load through it, while the
     * other assets use SdkConfig.getContext().
     */
    private Context mContext;

    protected Drawable titleBackground;

    /**
     * Normal background for the buttons made by both row methods; public so the touch listeners
     * can put it back when a touch moves on from ACTION_DOWN.
     */
    public Drawable confirmDrawable;
    /**
     * Pressed background, set by the touch listeners on ACTION_DOWN.
     */
    public Drawable confirmPressDrawable;

    /**
     * Background of the bar built by createTitleBar.
     */
    private Drawable titleBarDrawable;

    private Bitmap logoBitmap;
    protected Bitmap topBackBitmap;
    private Bitmap topBackBitmapAlt;
    /**
     * Shown as the back image at the left of the title bar.
     */
    private Bitmap backPressBitmap;
    protected Bitmap finishBillingBitmap;


    public IapDialog(Context context) {
        super(context);
        this.mContext = context;
        loadResources();
    }

    /**
     * theme goes to Dialog unchanged; images load the same way as in the one-argument constructor.
     */
    public IapDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        loadResources();
    }


    /**
     * A field is loaded only while it is still null. A failed load leaves it null, so views built
     * from it later show no image or background.
     */
    private void loadResources() {
        if (titleBackground == null)
            titleBackground = new BitmapDrawable(PageStyle.loadScaledBitmap(SdkConfig.getContext(), "mmiap/image/vertical/title1_bg.png"));

        if (confirmDrawable == null) {
            // The nine-patch chunk taken from the bitmap lets the drawable stretch only the marked
            // regions, not scale the whole image; the empty Rect gives it zero padding.
            Bitmap bitmap = PageStyle.loadBitmap(mContext, "mmiap/image/vertical/button1_Confirm.9.png");
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                confirmDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            }
        }
        if (confirmPressDrawable == null) {
            Bitmap bitmap = PageStyle.loadBitmap(mContext, "mmiap/image/vertical/button1_Confirm_Press.9.png");
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                confirmPressDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            }
        }
        if (titleBarDrawable == null) {
            Bitmap bitmap = PageStyle.loadBitmap(SdkConfig.getContext(), "mmiap/image/vertical/title2_bg.png");
            if (bitmap != null)
                titleBarDrawable = new BitmapDrawable(bitmap);
        }
        if (topBackBitmap == null) {
            topBackBitmap = PageStyle.loadBitmap(SdkConfig.getContext(), "mmiap/image/vertical/top_button_back.png");
        }
        if (backPressBitmap == null) {
            backPressBitmap = PageStyle.loadBitmap(SdkConfig.getContext(), "mmiap/image/vertical/button_back_Press.png");
        }
        if (finishBillingBitmap == null) {
            finishBillingBitmap = PageStyle.loadBitmap(SdkConfig.getContext(), "mmiap/image/vertical/button_finishbilling.png");
        }
        if (logoBitmap == null) {
            // Loaded by path with no Context, unlike the other images; it becomes the optional
            // logo in createTitleView.
            logoBitmap = PageStyle.loadBitmapFromPath("mmiap/image/vertical/logo2.png");
        }
        if (topBackBitmapAlt == null) {
            topBackBitmapAlt = PageStyle.loadBitmap(SdkConfig.getContext(), "mmiap/image/vertical/top_button_back.png");
        }
    }

    /**
     * Builds the horizontal logo-plus-title group that createTitleBar centres; the logo is added
     * only when logoBitmap loaded, so the text can stand alone.
     */
    private View createTitleView() {
        Context context = SdkConfig.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (logoBitmap != null) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageBitmap(logoBitmap);
            layout.addView(imageView);
        }
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // A missing or empty program id is only logged; the title is still built, falling to the
        // default text below.
        if (SdkConfig.getProgramId() == null || SdkConfig.getProgramId().length() <= 0) {
            Logger2.error(TAG, "Global.getProgramId() is null");
        }
        // Only this exact program id gets the title with the self-test marker; any other value,
        // null included, gets the plain title, since equals on the literal never throws.
        if ("100000000000".equals(SdkConfig.getProgramId())) {
            textView.setText("手机话费支付(自测试)");
        } else {
            textView.setText("手机话费支付");
        }

        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setTextSize(PageStyle.textSize);
        layout.addView(textView);
        return layout;
    }

    /**
     * Returns a RelativeLayout with the back image at the left, vertically centred, and the title
     * group centred in the parent; a tap on the back image goes to onclick.
     */
    public View createTitleBar(Context context, final ImageView backIcon, View.OnClickListener onclick) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleParams;
        // Below density 1 the bar is fixed at 30 pixels high; otherwise it takes its content
        // height, padded top and bottom by PageStyle values in both cases.
        if (SdkConfig.screenDensity < 1)
            titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 30);
        else
            titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        relativeLayout.setPadding(0, PageStyle.paddingTop, 0, PageStyle.paddingBottom);
        relativeLayout.setLayoutParams(titleParams);
        PageStyle.loadBitmap(context, "mmiap/image/vertical/title2_bg.png");
        // titleBarDrawable comes from loadResources; if that load failed the bar has no
        // background.
        relativeLayout.setBackgroundDrawable(titleBarDrawable);

        ImageView backImage = new ImageView(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImage.setBackgroundColor(Color.TRANSPARENT);
        backImage.setImageBitmap(backPressBitmap);
        backImage.setPadding(5, 0, 0, 0);
        backImage.setOnClickListener(onclick);
        relativeLayout.addView(backImage, backParams);

        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        View childView = createTitleView();
        relativeLayout.addView(childView, viewParams);
        // Zero-sized and transparent, so it takes no visible space in the bar.
        TextView factor = new TextView(context);
        LinearLayout.LayoutParams factorParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
        factor.setLayoutParams(factorParams);
        factor.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(factor);

        return relativeLayout;
    }


    /**
     * Wraps one button in a full-width row with 10-pixel side margins and PageStyle.topMargin
     * above. Button height is 40, wrap-content or 80 for density below, equal to or above 1; width
     * is 60% of screenWidth when PageStyle.useScaledWidth is set, else the full row. Example: a
     * 480-pixel screen at density 0.75 with scaled width gives (int)(480 * 0.6) = 288 by 40.
     */
    public View createSingleButtonRow(final Button button, View.OnClickListener onclickListener, String btnName) {
        Context context = SdkConfig.getContext();
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.leftMargin = 10;
        rowParams.rightMargin = 10;
        rowParams.topMargin = PageStyle.topMargin;
        row.setOrientation(LinearLayout.VERTICAL);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;
        row.setLayoutParams(rowParams);
        button.setGravity(Gravity.CENTER);
        // Swaps to the pressed drawable on ACTION_DOWN and back on any other action; it returns
        // false, so the click listener set below still receives the tap.
        button.setOnTouchListener(new LeftButtonTouchListener(this));
        LinearLayout.LayoutParams buttonParams = null;
        if (SdkConfig.screenDensity < 1) {
            if (PageStyle.useScaledWidth)
                buttonParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6)), 40);
            else
                buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 40);
        }
        if (SdkConfig.screenDensity == 1) {
            if (PageStyle.useScaledWidth)
                buttonParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6)), LinearLayout.LayoutParams.WRAP_CONTENT);
            else
                buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (SdkConfig.screenDensity > 1) {
            if (PageStyle.useScaledWidth)
                buttonParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6)), 80);
            else
                buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
        }
        // buttonParams is assigned by whichever density branch matched above; this line
        // dereferences it.
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 8, 0, 12);
        button.setText(btnName);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PageStyle.buttonTextSize);
        button.setTextColor(Color.WHITE);
        button.setLayoutParams(buttonParams);
        button.setBackgroundDrawable(confirmDrawable);
        button.setOnClickListener(onclickListener);
        row.addView(button);
        return row;
    }

    /**
     * Puts cancel and confirm side by side, each taking half of the width left after the margins.
     * allMarginSize is 10 + 10 + 10 = 30, so on a 480-pixel screen with scaled width and density
     * below 1 each button is (int)(288 - 30) / 2 = 129 pixels wide and 40 high.
     */
    public View createDualButtonRow(final Button cancelBtn, View.OnClickListener cancelListener, String cancelBtnName, final Button confirmBtn, View.OnClickListener confirmListener, String confirmBtnName) {
        Context context = SdkConfig.getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = PageStyle.topMargin;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(params);

        cancelBtn.setGravity(Gravity.LEFT);
        confirmBtn.setGravity(Gravity.RIGHT);
        cancelBtn.setOnTouchListener(new LeftButtonTouchListener(this));
        confirmBtn.setOnTouchListener(new RightButtonTouchListener(this));
        LinearLayout.LayoutParams leftParams = null;
        LinearLayout.LayoutParams rightParams = null;

        int padding = 10;

        int leftMarginSize = params.leftMargin;
        int rightMarginSize = params.rightMargin;

        int allMarginSize = leftMarginSize + rightMarginSize + padding;
        if (SdkConfig.screenDensity < 1) {
            if (PageStyle.useScaledWidth) {
                leftParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6 - allMarginSize)) / 2, 40);
                rightParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6 - allMarginSize)) / 2, 40);
            } else {
                leftParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth - allMarginSize) / 2, 40);
                rightParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth - allMarginSize) / 2, 40);
            }
        }
        if (SdkConfig.screenDensity == 1) {
            if (PageStyle.useScaledWidth) {
                leftParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6 - allMarginSize)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                rightParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6 - allMarginSize)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                leftParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth - allMarginSize) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                rightParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth - allMarginSize) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        // Above density 1 the halving comes before the subtraction: with scaled width on a
        // 720-pixel screen, (int)(432) / 2 - 30 / 2 = 216 - 15 = 201 pixels, 80 high.
        if (SdkConfig.screenDensity > 1) {
            if (PageStyle.useScaledWidth) {
                leftParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6)) / 2 - allMarginSize / 2, 80);
                rightParams = new LinearLayout.LayoutParams(((int) (SdkConfig.screenWidth * 0.6)) / 2 - allMarginSize / 2, 80);
            } else {
                leftParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth) / 2 - allMarginSize / 2, 80);
                rightParams = new LinearLayout.LayoutParams((SdkConfig.screenWidth) / 2 - allMarginSize / 2, 80);
            }
        }
        // allMarginSize / 3 = 10 pixels of outer margin on the cancel button's left, matched by
        // the confirm button's right margin below.
        leftParams.setMargins(allMarginSize / 3, 0, 0, 0);

        leftParams.gravity = Gravity.LEFT;
        cancelBtn.setGravity(Gravity.CENTER);
        // The extra 5 pixels of padding sit on the inner side of each button, mirrored by the
        // confirm button's left padding.
        cancelBtn.setPadding(0, 8, 5, 12);
        cancelBtn.setText(cancelBtnName);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PageStyle.buttonTextSize);
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setLayoutParams(leftParams);
        cancelBtn.setBackgroundDrawable(confirmDrawable);
        cancelBtn.setOnClickListener(cancelListener);
        linearLayout.addView(cancelBtn);

        rightParams.setMargins(0, 0, allMarginSize / 3, 0);
        rightParams.gravity = Gravity.RIGHT;
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setPadding(5, 8, 0, 12);
        confirmBtn.setText(confirmBtnName);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PageStyle.buttonTextSize);
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setLayoutParams(rightParams);
        confirmBtn.setBackgroundDrawable(confirmDrawable);
        confirmBtn.setOnClickListener(confirmListener);
        linearLayout.addView(confirmBtn);
        return linearLayout;
    }

    /**
     * Builds the footer: a full-size RelativeLayout with 10 pixels of bottom padding, holding a
     * centred horizontal container pinned to its bottom with one text view inside.
     */
    public View createLogoFooter(Context context) {
        RelativeLayout logo = new RelativeLayout(context);
        logo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        logo.setPadding(0, 0, 0, 10);
        LinearLayout logoContainer = new LinearLayout(context);
        LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoparams.bottomMargin = 5;
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setLayoutParams(logoparams);
        logoContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // The logo image is prepared but never added to the container
        ImageView logoImage = new ImageView(context);

        // A null load leaves the ImageView without an image.
        Bitmap logoIcon = PageStyle.loadBitmap(context, "mmiap/image/vertical/logo3.png");
        if (logoIcon != null)
            logoImage.setImageBitmap(logoIcon);

        TextView vendor = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = 5;
        params.gravity = Gravity.CENTER;
        vendor.setGravity(Gravity.CENTER);
        vendor.setTextColor(Color.BLACK);
        vendor.setLayoutParams(params);
        vendor.setTextSize(PageStyle.logoTextSize);
        logoContainer.addView(vendor);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logo.addView(logoContainer, logoParams);

        return logo;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
