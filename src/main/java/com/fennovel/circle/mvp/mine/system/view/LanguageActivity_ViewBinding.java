/*
 * Connects LanguageActivity to its layout by looking up each view by id. It stores the six
 * language buttons, the RadioGroup and the title in the activity's fields, and sends clicks on the
 * language buttons and the back view to setRgLanguage. Every view that gets a listener is also
 * kept in its own field so that unbind can detach it. unbind clears everything again and may run
 * only once.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value means the bindings have
     * already been released.
     */
    private LanguageActivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove those listeners. RgLanguage and
     * tvTitle get no listener and so have no entry here.
     */
    private View view7f110174;
    private View view7f110173;
    private View view7f110175;
    private View view7f110176;
    private View view7f110177;
    private View view7f110178;
    private View view7f11017a;

    @UiThread
    public LanguageActivity_ViewBinding(LanguageActivity target) {
        // Uses the window's decor view as the search root, so this constructor works only after
        // the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the given text names the
        // field and method in the error. castView likewise fails if the view is not a RadioButton.
        view = Utils.findRequiredView(source, R.id.ch, "field 'ch' and method 'setRgLanguage'");
        target.ch = Utils.castView(view, R.id.ch, "field 'ch'", RadioButton.class);
        view7f110174 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
        // handled on the main thread. A fast double tap therefore calls setRgLanguage once and
        // opens a single dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.en, "field 'en' and method 'setRgLanguage'");
        target.en = Utils.castView(view, R.id.en, "field 'en'", RadioButton.class);
        view7f110173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr, "field 'fr' and method 'setRgLanguage'");
        target.fr = Utils.castView(view, R.id.fr, "field 'fr'", RadioButton.class);
        view7f110175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.it, "field 'it' and method 'setRgLanguage'");
        target.it = Utils.castView(view, R.id.it, "field 'it'", RadioButton.class);
        view7f110176 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ru, "field 'ru' and method 'setRgLanguage'");
        target.ru = Utils.castView(view, R.id.ru, "field 'ru'", RadioButton.class);
        view7f110177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.es, "field 'es' and method 'setRgLanguage'");
        target.es = Utils.castView(view, R.id.es, "field 'es'", RadioButton.class);
        view7f110178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
        target.RgLanguage = Utils.findRequiredViewAsType(source, R.id.RgLanguage, "field 'RgLanguage'", RadioGroup.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // LanguageActivity has no field for the back view. It is looked up only to attach the
        // listener, and setRgLanguage tells it apart from the language buttons by its id.
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'setRgLanguage'");
        view7f11017a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRgLanguage(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared before anything else, so a second call finds null and throws
        // instead of touching views that were already released.
        LanguageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ch = null;
        target.en = null;
        target.fr = null;
        target.it = null;
        target.ru = null;
        target.es = null;
        target.RgLanguage = null;
        target.tvTitle = null;

        // Removing the listeners breaks the link from each view back to the activity, because
        // every anonymous listener captures target.
        view7f110174.setOnClickListener(null);
        view7f110174 = null;
        view7f110173.setOnClickListener(null);
        view7f110173 = null;
        view7f110175.setOnClickListener(null);
        view7f110175 = null;
        view7f110176.setOnClickListener(null);
        view7f110176 = null;
        view7f110177.setOnClickListener(null);
        view7f110177 = null;
        view7f110178.setOnClickListener(null);
        view7f110178 = null;
        view7f11017a.setOnClickListener(null);
        view7f11017a = null;
    }
}
