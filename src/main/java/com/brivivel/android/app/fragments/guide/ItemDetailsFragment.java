/*
 * Shows the details of one item. newInstance serializes the item to JSON and stores it, with its
 * class name, in the FragmentArgs arguments. onCreate reads it back, so the item survives the
 * fragment being recreated. onViewCreated picks the title, subtitle and body by the item's type.
 * It shows the notes button for guide items other than about sections, and the rate button only
 * for sessions. The click handlers rely on those visibility rules for their casts.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.fragments.RatingFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.io.IOException;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The details of a guide item or a place: its own fields, its notes, and rating it when it is a
 * session.
 */
@FragmentWithArgs
public class ItemDetailsFragment extends BaseAppFragment {

    /**
     * Unknown properties are skipped when reading, so JSON carrying fields the class does not
     * declare still loads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Arg String featureName;
    @Arg String itemClass;
    @Arg String itemJson;

    @BindView(R.id.details_title) TextView title;
    @BindView(R.id.details_subtitle) TextView subtitle;
    @BindView(R.id.details_text) TextView text;
    @BindView(R.id.details_notes) View notesButton;
    @BindView(R.id.details_rate) View rateButton;

    private Object item;

    /**
     * The details of the item; the item travels in the arguments as JSON.
     */
    public static ItemDetailsFragment newInstance(String featureName, Object item) {
        try {
            // The class name travels with the JSON because the JSON alone does not say which class
            // to read it into.
            return new ItemDetailsFragmentBuilder(featureName, item.getClass().getName(),
                    MAPPER.writeValueAsString(item)).build();
        } catch (IOException e) {
            // A failure to serialize is the caller's problem, hence IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_item_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs after super.onCreate has filled the @Arg fields. Class.forName loads the class
            // named in newInstance.
            item = MAPPER.readValue(itemJson, Class.forName(itemClass));
        } catch (IOException | ClassNotFoundException e) {
            // A screen that cannot rebuild its item fails at once rather than showing empty.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getTitle(Context context) {
        return featureName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first matching type wins. An item of none of these types leaves the texts as the
        // layout sets them.
        if (item instanceof Speaker) {
            Speaker speaker = (Speaker) item;
            show(speaker.name, join(speaker.position, speaker.company), speaker.bio);
        } else if (item instanceof Sponsor) {
            Sponsor sponsor = (Sponsor) item;
            show(sponsor.name, sponsor.website, sponsor.description);
        } else if (item instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) item;
            // A null booth gives no subtitle; otherwise R.string.booth formats the booth.
            show(exhibitor.name, exhibitor.booth == null ? null : getString(R.string.booth, exhibitor.booth),
                    exhibitor.description);
        } else if (item instanceof Session) {
            Session session = (Session) item;
            // A session's subtitle is its date and time range, joined with its location when it
            // has one.
            show(session.title, join(android.text.format.DateUtils.formatDateRange(getActivity(), session.start,
                    session.end, android.text.format.DateUtils.FORMAT_SHOW_DATE
                            | android.text.format.DateUtils.FORMAT_SHOW_TIME), session.location),
                    session.description);
        } else if (item instanceof AboutSection) {
            show(((AboutSection) item).title, null, ((AboutSection) item).text);
        } else if (item instanceof Place) {
            show(((Place) item).name, null, ((Place) item).description);
        }
        // These rules guard the casts in onNotesClick and onRateClick, so neither button can be
        // pressed for an item of another type.
        notesButton.setVisibility(item instanceof GuideItem && !(item instanceof AboutSection)
                ? View.VISIBLE : View.GONE);
        rateButton.setVisibility(item instanceof Session ? View.VISIBLE : View.GONE);
    }

    private void show(String titleText, String subtitleText, String body) {
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // A null subtitle hides the line, so no empty gap shows.
        subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
        text.setText(body);
    }

    private static String join(String first, String second) {
        // Either part may be null. join("Host", null) gives "Host", join(null, null) gives null,
        // and join("Host", "Hall B") gives "Host, Hall B".
        return first == null ? second : second == null ? first : first + ", " + second;
    }

    @OnClick(R.id.details_notes)
    void onNotesClick() {
        getBaseActivity().switchContent(NotesFragment.newInstance(getBaseActivity(), ((GuideItem) item).id));
    }

    @OnClick(R.id.details_rate)
    void onRateClick() {
        Session session = (Session) item;
        getBaseActivity().switchContent(RatingFragment.newInstance(session.featureId, session.id, session.title));
    }
}
