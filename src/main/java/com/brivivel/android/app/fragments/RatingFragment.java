/*
 * Shows and edits this user's rating of one item. onViewCreated watches the briefcase list, picks
 * the rating briefcase for itemId, keeps it and shows its stars and comment. A submit writes the
 * bar and comment into that briefcase or a new one, saves it locally, then syncs. A toast then
 * says whether the rating reached the server or stayed on the device, before the screen closes.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.Rating;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.RatingBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Rates an item: shows the rating already given, and keeps a new one as a rating briefcase,
 * synced with the server at once.
 */
@FragmentWithArgs
public class RatingFragment extends BaseAppFragment implements AppStageInjectable {

    @Arg String itemId;
    @Arg String featureId;
    @Arg String itemTitle;

    @Inject BriefcaseHelper briefcaseHelper;

    @BindView(R.id.rating_title) TextView title;
    @BindView(R.id.rating_bar) RatingBar ratingBar;
    @BindView(R.id.rating_comment) EditText comment;

    private RatingBriefcase briefcase;

    public static RatingFragment newInstance(String featureId, String itemId, String itemTitle) {
        return new RatingFragmentBuilder(featureId, itemId, itemTitle).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rating;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Resolves to inject(Object), so briefcaseHelper is set by reflection.
        appStageComponent.inject(this);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.rate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText(itemTitle);
        // A list with no rating for this item is filtered out. The bar and comment then keep their
        // defaults, and briefcase stays null.
        unsubscribeOnDestroyView(briefcaseHelper.getBriefcaseObservable()
                .map(this::ratingBriefcaseOf)
                .filter(RxUtils.notNull)
                .doOnNext(RatingBriefcaseConsumer.create(this))
                .map(RatingBriefcaseMapper.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RatingConsumer.create(this), RatingErrorConsumer.create(this)));
    }

    /**
     * A linear scan that returns the first match by item id only; featureId is not compared.
     * Returns null when nothing matches.
     */
    private RatingBriefcase ratingBriefcaseOf(List<Briefcase> briefcases) {
        for (Briefcase kept : briefcases) {
            if (kept instanceof RatingBriefcase && itemId.equals(((RatingBriefcase) kept).getItemId())) {
                return (RatingBriefcase) kept;
            }
        }
        return null;
    }

    final void keepBriefcase(RatingBriefcase briefcase) {
        this.briefcase = briefcase;
    }

    final Rating toRating(RatingBriefcase briefcase) {
        return new Rating(briefcase.attrs.stars, briefcase.attrs.comment);
    }

    final void showRating(Rating rating) {
        ratingBar.setRating(rating.stars);
        comment.setText(rating.comment);
    }

    final void showRatingError(Throwable error) {
        Utils.userError(getActivity(), error, getString(R.string.can_not_load_rating), "Rating not read");
    }

    @OnClick(R.id.rating_submit)
    void onSubmit() {
        // Reusing the loaded briefcase makes a second submit update the same rating instead of
        // adding another one for the item.
        RatingBriefcase rating = briefcase != null ? briefcase : new RatingBriefcase();
        rating.attrs.itemId = itemId;
        rating.attrs.featureId = featureId;
        // The bar gives a float: 3.5 rounds to 4 and 2.4 to 2.
        rating.attrs.stars = Math.round(ratingBar.getRating());
        rating.attrs.comment = comment.getText().toString().trim();
        // Saved locally first, so the rating is kept even when the sync below fails.
        briefcaseHelper.saveLocal(rating);
        // Tied to the fragment's lifetime rather than the view's, unlike the loads. A success maps
        // to TRUE, and an error is turned into a value instead of ending the stream with an error.
        unsubscribeOnDestroy(briefcaseHelper.sync()
                .map(synced -> (Object) Boolean.TRUE)
                .onErrorReturn(RatingErrorMapper.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(synced -> onSubmitted((Boolean) synced)));
    }

    /**
     * Logs the failure and reports FALSE, which picks the kept-on-device toast.
     */
    static Boolean notSynced(Throwable error) {
        Timber.e(error, "Rating kept on the device only");
        return Boolean.FALSE;
    }

    private void onSubmitted(boolean synced) {
        // The sync can finish after the fragment has left its activity; in that case no toast is
        // shown and nothing is closed here.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), synced ? R.string.rating_sent : R.string.rating_kept, Toast.LENGTH_SHORT).show();
            getView().post(RatingSubmitRunnable.create(this));
        }
    }

    final void close() {
        if (getActivity() != null) {
            // Closes by acting as a back press on the hosting activity.
            getActivity().onBackPressed();
        }
    }
}
