/*
 * Gives activities a top bar. After the parent's base views are set up, it inflates a stub into an
 * ActionBar and hands control to the subclass's initTop to fill it in. The show and hide methods
 * then configure each region of that bar: a title, a left back control, up to three right menus
 * (one text menu and two image menus), and a custom view. Every listener setter wraps the caller's
 * listener in the bar's own listener type and skips the call when it is null, so passing null
 * leaves a tap with no effect. Right menus are created on first show and are removed and forgotten
 * on hide, so a later show builds a fresh menu.
 */
package com.torbeno.android.imei.ui.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import com.almevel.news.R;
import com.torbeno.android.actionbar.widget.ActionBar;
import com.torbeno.android.actionbar.widget.Menu;
import com.torbeno.android.actionbar.widget.MenuImg;
import com.torbeno.android.actionbar.widget.MenuTxt;

/**
 * mActionBar is assigned only in initBaseViews in this class. Every show and hide method below
 * dereferences it, so they need initBaseViews to have run first unless a subclass assigns the
 * field itself.
 */
public abstract class BaseTopFragmentActivity extends BaseFullFragmentActivity {
    protected ActionBar mActionBar;
    /**
     * Each right-menu field is null while its menu is not on the bar. Show methods create and add
     * the menu once; hide methods remove it and reset the field to null. This keeps the same slot
     * from being added to the bar twice.
     */
    private MenuTxt mMenuTxt;
    private MenuImg mMenuImg;
    private MenuImg mMenuImg2;

    protected void initBaseViews() {
        // The parent's setup runs before the stub lookup, and initTop runs last, so a subclass
        // always sees a non-null mActionBar inside initTop.
        super.initBaseViews();
        ViewStub topStub = (ViewStub) findViewById(R.id.base_id_top);
        // A ViewStub inflates only once and then leaves the hierarchy. A second run of this method
        // would get null from findViewById, so it must run once per activity.
        topStub.inflate();
        // The bar is looked up only after inflate, so that views brought in by the stub can be
        // found.
        mActionBar = (ActionBar) findViewById(R.id.base_top_id_actionbar);
        initTop();
    }

    /**
     * Called once, at the end of initBaseViews. Subclasses set their title, left item and right
     * items here.
     */
    protected abstract void initTop();

    /**
     * Callers implement these interfaces instead of the ActionBar's own. Each one is called from
     * an adapter that checks for null first.
     */
    public interface OnTitleListener {
        void onTitle();
    }

    public interface OnLeftListener {
        void onLeft();
    }

    public interface OnRightListener {
        void onRight();
    }

    public void showTitle(String title) {
        mActionBar.setTitle(title);
    }

    public void showTitle(int txtRes) {
        mActionBar.setTitle(txtRes);
    }

    /**
     * Sets the text and replaces any earlier title listener. With a null listener, a wrapper is
     * still installed, and tapping the title then does nothing.
     */
    public void showTitle(String title, final OnTitleListener listener) {
        mActionBar.setTitle(title);
        mActionBar.setOnTitleListener(new ActionBar.OnTitleListener() {
            @Override
            public void onTitle() {
                if (listener != null) {
                    listener.onTitle();
                }
            }
        });
    }

    public void showTitle(int txtRes, final OnTitleListener listener) {
        mActionBar.setTitle(txtRes);
        mActionBar.setOnTitleListener(new ActionBar.OnTitleListener() {
            @Override
            public void onTitle() {
                if (listener != null) {
                    listener.onTitle();
                }
            }
        });
    }

    public void hideTitle() {
        mActionBar.hideTitle();
    }

    /**
     * Replaces only the title listener; the current text stays as it is.
     */
    public void setOnTitleListener(final OnTitleListener listener) {
        mActionBar.setOnTitleListener(new ActionBar.OnTitleListener() {
            @Override
            public void onTitle() {
                if (listener != null) {
                    listener.onTitle();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * show no listener Left
     * 
     * @param imgRes
     */
    public void showLeft(int imgRes) {
        mActionBar.setBack(imgRes);
        // Default back behaviour: with an empty fragment back stack the activity finishes,
        // otherwise the top entry is popped. For example, with two entries, two taps pop both and
        // a third tap finishes.
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * show no listener Left
     * 
     * @param imgRes
     */
    public void showLeft(int imgRes, int txtRes) {
        // Same default back handling as showLeft(int), with a text resource also passed to
        // setBack.
        mActionBar.setBack(imgRes, txtRes);
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * show no listener Left
     * 
     * @param imgRes
     */
    public void showLeft(int imgRes, String title) {
        // Same default back handling, with a literal title string passed to setBack.
        mActionBar.setBack(imgRes, title);
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * The listener replaces the default handling entirely. Neither popBackStack nor finish runs,
     * so the listener must do either itself if it is wanted.
     */
    public void showLeft(int imgRes, final OnLeftListener listener) {
        mActionBar.setBack(imgRes);
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onLeft();
                }
            }
        });
    }

    public void showLeft(int imgRes, int txtRes, final OnLeftListener listener) {
        mActionBar.setBack(imgRes, txtRes);
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onLeft();
                }
            }
        });
    }

    public void showLeft(int imgRes, String title, final OnLeftListener listener) {
        mActionBar.setBack(imgRes, title);
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onLeft();
                }
            }
        });
    }

    /**
     * Only hideBack is called; this method does not reset the back listener itself.
     */
    public void hideLeft() {
        mActionBar.hideBack();
    }

    /**
     * Like the listener overloads of showLeft, but leaves the current image and text untouched.
     */
    public void setOnLeftListener(final OnLeftListener listener) {
        mActionBar.setOnBackListener(new ActionBar.OnBackListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onLeft();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////

    public void showRightTxt(int txtRes, final OnRightListener listener) {
        // Only the first call creates and adds the text menu. Later calls reuse it and just swap
        // in the new title and listener, so repeated calls never stack duplicate menus.
        if (mMenuTxt == null) {
            mMenuTxt = new MenuTxt(this);
            mActionBar.addMenu(mMenuTxt);
        }

        mMenuTxt.setTitle(txtRes);
        mMenuTxt.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public void showRightTxt(String title, final OnRightListener listener) {
        if (mMenuTxt == null) {
            mMenuTxt = new MenuTxt(this);
            mActionBar.addMenu(mMenuTxt);
        }

        mMenuTxt.setTitle(title);
        mMenuTxt.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    /**
     * Does nothing when the text menu was never shown or is already hidden. Clearing the field
     * lets the next showRightTxt add a new menu.
     */
    public void hideRightTxt() {
        if (mMenuTxt != null) {
            mActionBar.removeMenu(mMenuTxt);
            mMenuTxt = null;
        }
    }

    public void showRightImg(int imgRes, final OnRightListener listener) {
        // mMenuImg and mMenuImg2 are separate MenuImg instances. Their position on the bar follows
        // the order in which each one is first added.
        if (mMenuImg == null) {
            mMenuImg = new MenuImg(this);
            mActionBar.addMenu(mMenuImg);
        }

        mMenuImg.setImage(imgRes);
        mMenuImg.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public void showRightImg(Drawable drawable, final OnRightListener listener) {
        if (mMenuImg == null) {
            mMenuImg = new MenuImg(this);
            mActionBar.addMenu(mMenuImg);
        }

        mMenuImg.setImage(drawable);
        mMenuImg.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public void hideRightImg() {
        if (mMenuImg != null) {
            mActionBar.removeMenu(mMenuImg);
            mMenuImg = null;
        }
    }

    public void showRightImg2(int imgRes, final OnRightListener listener) {
        // Second image slot, handled like showRightImg but through mMenuImg2, so the two images
        // can be shown and hidden independently.
        if (mMenuImg2 == null) {
            mMenuImg2 = new MenuImg(this);
            mActionBar.addMenu(mMenuImg2);
        }

        mMenuImg2.setImage(imgRes);
        mMenuImg2.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public void showRightImg2(Drawable drawable, final OnRightListener listener) {
        if (mMenuImg2 == null) {
            mMenuImg2 = new MenuImg(this);
            mActionBar.addMenu(mMenuImg2);
        }

        mMenuImg2.setImage(drawable);
        mMenuImg2.setOnMenuListener(new Menu.OnMenuListener() {
            @Override
            public void onItemClick(Menu menu) {
                if (listener != null) {
                    listener.onRight();
                }
            }
        });
    }

    public void hideRightImg2() {
        // Same null guard as hideRightImg, applied to the second image slot.
        if (mMenuImg2 != null) {
            mActionBar.removeMenu(mMenuImg2);
            mMenuImg2 = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////

    public void showCustomView(View view) {
        // The custom-view methods pass straight to the bar and do not touch the title, left or
        // right state held here.
        mActionBar.setCustomView(view);
    }

    public void showCustomView(int layoutRes) {
        mActionBar.setCustomView(layoutRes);
    }

    public void hideCustomView() {
        mActionBar.hideCustomView();
    }

}
