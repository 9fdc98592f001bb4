/*
 * Shows one encounter, looked up by the id in the fragment arguments. The screen has a title block
 * with name and date, a QR code of the contact that can be tapped to zoom, a list of tappable
 * contact rows and a notes section. onAttach reads the id and fetches the encounter. prepareView
 * wires the zoom tap and title. loadData builds the row adapter and notes, or finishes the
 * activity when no encounter was found. onDataLoaded rebuilds the sections inside detailsLayout
 * and renders the QR code. That bitmap is shared by both image views, the share action and NFC
 * push, whose callback onPause clears.
 */
package com.alsadex.modules.encounterdetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.client.android.encode.VCardContactEncoder;
import com.alsadex.Application;
import com.alsadex.common.adapters.CardInfoAdapter;
import com.alsadex.common.adapters.CardInfoAdapter.BusinessCardInfo;
import com.alsadex.common.adapters.CardInfoAdapter.BusinessInfo;
import com.alsadex.common.adapters.CardInfoAdapter.DirectionsInfo;
import com.alsadex.common.adapters.CardInfoAdapter.EmailInfo;
import com.alsadex.common.adapters.CardInfoAdapter.PhoneInfo;
import com.alsadex.common.adapters.CardInfoAdapter.WebInfo;
import com.alsadex.common.nfc.VCardNdefCallback;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.NetworkingButtonTheme;
import com.alsadex.button.theme.VisitButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.NetworkingModule;
import com.alsadex.data.VisitModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateUtils2;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DeviceUtils.Orientation;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class EncounterDetailsFragment extends BasicFragment {

	/**
	 * Converted from dp to pixels once, when the class loads.
	 */
	private static final int CARD_MAX_WIDTH = DisplayUtils.dpToPx(350);
	/**
	 * Pixel margin around separator layouts and value text; value text also gets twice this as
	 * side padding.
	 */
	private static final int CARD_MARGIN = DisplayUtils.dpToPx(4);
	/**
	 * Read from the arguments under "key_encounter_id"; -1 when the key is absent.
	 */
	private long encounterId;

	private ScrollView scrollView;

	/**
	 * Null when no encounter matches the id; prepareView and loadData test for that case.
	 */
	private Encounter encounter;
	private TitleBlock titleBlock;
	private CardInfoAdapter detailsAdapter;
	private LinearLayout detailsLayout;

	private ImageView imageView;
	private ImageView zoomedImageView;
	/**
	 * The zoom-in or zoom-out set now running, or null; it is cancelled before a new one starts so
	 * two sets never move the zoomed view at once.
	 */
	private Animator currentAnimator;

	private String notes;
	private ContactEncoder contactEncoder;
	/**
	 * Held weakly, so get() returns null once the bitmap has been collected; shareBusinessCard
	 * reads it.
	 */
	private WeakReference<Bitmap> qrCodeBitmap;
	/**
	 * Non-null only when the device has NFC and a QR code was encoded; onPause uses that to know a
	 * push callback was registered.
	 */
	private NfcAdapter nfcAdapter;
	/**
	 * Captured once in onAttach; onConfigurationChanged builds a new instance, which reads it
	 * again.
	 */
	private boolean landscape;

	/**
	 * The bundle must carry the encounter id under "key_encounter_id"; onConfigurationChanged
	 * passes the same bundle back in.
	 */
	public static Fragment newInstance(Bundle args) {
		Fragment fragment = new EncounterDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		encounterId = getArguments().getLong("key_encounter_id", -1);
		landscape = DeviceUtils.getOrientation() == Orientation.Landscape;
		// Done before any view exists so prepareView and loadData can branch on a null encounter.
		encounter = VisitModule.getInstance().getEncounter(encounterId);
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		titleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
		detailsLayout = (LinearLayout) v.findViewById(R.id.linearLayout_encounter_details);
		imageView = (ImageView) v.findViewById(R.id.image_view);
		zoomedImageView = (ImageView) v.findViewById(R.id.image_view_zoomed);
		scrollView = (ScrollView) v.findViewById(R.id.scrollview);
	}

	@Override
	protected void prepareView() {
		super.prepareView();

		// Zoom is offered only from Honeycomb on, since zoomImage relies on property animators,
		// view alpha and pivots.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					zoomImage();
				}
			}
		});

		if (encounter != null) {
			bindTitleBlock();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Rather than adjusting views in place, the fragment is swapped for a fresh one built from
		// the same arguments, so the orientation flag and layout are recomputed; the host must be
		// a GEMainActivity or the cast throws.
		Fragment fragment = EncounterDetailsFragment.newInstance(getArguments());
		((GEMainActivity) getActivity()).replaceFragment(fragment, "encounter_details");
	}

	/**
	 * Animates a full-size copy of the QR image from the thumbnail's bounds to the fragment's
	 * bounds, and installs a tap listener on the copy that reverses the animation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void zoomImage() {
		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
        // Both rectangles are taken in window coordinates, then shifted by the root view's offset
        // so they share the coordinate space of the zoomed view's x and y.
        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        
        imageView.getGlobalVisibleRect(startBounds);
        getView().getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        float startScale;
        // The start bounds are widened or heightened to the final aspect ratio so one uniform
        // scale fits. Example: start 200x200, final 1000x1600; 0.625 is not above 1, so startScale
        // = 200/1000 = 0.2, startHeight = 320, deltaHeight = 60, and start becomes 200x320.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        
        // The thumbnail is hidden by alpha, not visibility, so it keeps its place in the layout
        // while the copy is shown.
        imageView.setAlpha(0f);
        zoomedImageView.setVisibility(View.VISIBLE);
        
        // Scaling about the top-left corner means animating x and y to a corner and scale to
        // startScale lands the copy exactly on startBounds.
        zoomedImageView.setPivotX(0f);
        zoomedImageView.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        set
            .play(ObjectAnimator.ofFloat(zoomedImageView, "x", 
                    startBounds.left, finalBounds.left))
            .with(ObjectAnimator.ofFloat(zoomedImageView, "y", 
                    startBounds.top, finalBounds.top))
            .with(ObjectAnimator.ofFloat(zoomedImageView, "scaleX", 
                    startScale, 1f))
            .with(ObjectAnimator.ofFloat(zoomedImageView, 
                    "scaleY", startScale, 1f));
        set.setDuration(400);
        set.setInterpolator(new DecelerateInterpolator());
        // Both end and cancel clear currentAnimator so the next tap does not cancel a finished
        // set.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        currentAnimator = set;
        
        // Replaced on every zoom because it captures this zoom's startBounds and startScale; the
        // reverse animators have only end values, so they start from wherever the view currently
        // is.
        zoomedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator
                            .ofFloat(zoomedImageView, "x", startBounds.left))
                            .with(ObjectAnimator
                                    .ofFloat(zoomedImageView, 
                                            "y", startBounds.top))
                            .with(ObjectAnimator
                                    .ofFloat(zoomedImageView, 
                                            "scaleX", startScale))
                            .with(ObjectAnimator
                                    .ofFloat(zoomedImageView, 
                                            "scaleY", startScale));
                set.setDuration(400);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView.setAlpha(1f);
                        zoomedImageView.setVisibility(View.GONE);
                        currentAnimator = null;
                    }

                    // Cancel restores the thumbnail too; when zoomImage cancels this set, it runs
                    // synchronously and zoomImage then hides the thumbnail again.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    	imageView.setAlpha(1f);
                        zoomedImageView.setVisibility(View.GONE);
                        currentAnimator = null;
                    }
                });
                set.start();
                currentAnimator = set;
            }
        });
	}

	@Override
	protected Object loadData() {
		// Fills detailsAdapter and notes for onDataLoaded; with no encounter the activity is
		// finished instead, and the base result is returned either way.
		if (encounter != null) {
			buildDetailsAdapter();
			loadNotes();
		} else {
			getActivity().finish();
		}
		return super.loadData();
	}

	@Override
	protected void onDataLoaded(Object result) {

		// In portrait the first child is kept and only earlier sections are removed, which
		// requires at least one child; landscape clears everything.
		if (!landscape) {
			detailsLayout.removeViews(1, detailsLayout.getChildCount() - 1);
		} else {
			detailsLayout.removeAllViews();
		}
		
		generateQrCode();
		
		// The information list is added before the notes; their insertion indices differ by
		// orientation, see addTextSection.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		addListSection(inflater, Application.getInstance().getString(R.string.informations), detailsAdapter);
		addTextSection(inflater, getString(R.string.notes), notes);
		super.onDataLoaded(result);
	}
	
	@Override
	protected boolean useThemeBackground() {
		return true;
	}
	
	@Override
	public ButtonTheme createTheme() {
		return getNetworkingButtonTheme();
	}

	public NetworkingButtonTheme getNetworkingButtonTheme() {
		return NetworkingButtonTheme.getInstance();
	}

	@Override
	public ModuleBase createModel() {
		return getNetworkingModule();
	}

	public NetworkingModule getNetworkingModule() {
		return NetworkingModule.getInstance();
	}

	@Override
	protected boolean shouldRefreshAdverts() {
		return false;
	}

	private void generateQrCode() {
		// The QR side is 7/8 of the smaller of screen width and screen height minus the action
		// bar. Example: 1080x1920 with a 168px bar gives height 1752, width 1080, side 1080*7/8 =
		// 945.
		final int screenWidth = DeviceUtils.getScreenWidth();
		final int height = (int) (DeviceUtils.getScreenHeight() - getResources().getDimension(R.dimen.actionbar_height));
        final int width = screenWidth < height ? screenWidth : height;
        final int smallestDimension = width * 7 / 8;
        try {
            // Names and addresses are each joined with ";" into one string wrapped in a
            // one-element list; phones and emails are passed as they are. Only the first encoded
            // string is drawn.
            contactEncoder = new VCardContactEncoder();
			String[] contents = contactEncoder.encode(
					Arrays.asList(CollectionUtils.joinNonEmpty(";", encounter.getIterableNames())),
					encounter.getCompany(),
					Arrays.asList(CollectionUtils.joinNonEmpty(";", encounter.getIterableAddresses())),
					encounter.getIterablePhones(),
					encounter.getIterableEmails(),
					encounter.getSite(),
					encounter.getBadge(),
					encounter.getFunction());
			Bitmap bitmap = ContactEncoder.encodeAsBitmap(contents[0], BarcodeFormat.QR_CODE, smallestDimension, smallestDimension);
            qrCodeBitmap = new WeakReference<Bitmap>(bitmap);
            // Both views get the same bitmap, so zoomImage only has to animate.
            imageView.setImageBitmap(bitmap);
            zoomedImageView.setImageBitmap(bitmap);
            
            // The NFC callback is registered only after encoding succeeds, because an encoding
            // failure jumps to the catch blocks first.
            if (DeviceUtils.hasNfc(getActivity())) {
                nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

                nfcAdapter.setNdefPushMessageCallback(new VCardNdefCallback(encounter), getActivity());
            }
        } catch (WriterException e) {
            Timber.d(e, "Could not encode barcode");
            contactEncoder = null;
        } catch (IllegalArgumentException e) {
            Timber.d(e, "Could not encode barcode");
            contactEncoder = null;
        }
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregisters the push callback that generateQrCode set while the fragment was active.
		if (nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(null, getActivity());
		}
	}

	/**
	 * Adds nothing for a null or empty adapter. Rows come from adapter.getView with no view to
	 * recycle, go under a themed title, and a tap on a row's item layout runs performAction on the
	 * info at that row.
	 */
	private void addListSection(LayoutInflater inflater, String title, CardInfoAdapter adapter) {
		if (adapter != null && adapter.getCount() > 0) {
			LinearLayout layout = createSeparatorLayout(inflater);
			TextView separatorView = (TextView) layout.findViewById(R.id.textView_card_separator);
			
			// The separator text and its tinted background both use the networking theme's primary
			// colour; getModuleTheme() must return a NetworkingButtonTheme, or the cast throws.
			separatorView.setTextColor(((NetworkingButtonTheme) getModuleTheme()).getPrimaryColor());
			separatorView.getBackground().setColorFilter(((NetworkingButtonTheme) getModuleTheme()).getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
			separatorView.setText(title);
			
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null, null);
				layout.addView(view);

				// Copied to a final local so each listener keeps its own row index.
				final int position = i;
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.getInfo(position).performAction();
					}
				};
				
				view.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(listener);
			}
			
			detailsLayout.setVisibility(View.VISIBLE);
			// The index equals the child count, so the section is appended last in both
			// orientations.
			detailsLayout.addView(layout, detailsLayout.getChildCount() - (landscape ? 0 : 0));
		}
	}

	/**
	 * Skips null or empty text; the text is shown as a padded value view below a themed title.
	 */
	private void addTextSection(LayoutInflater inflater, String title, String text) {
		if (text != null && text.length() > 0) {
			LinearLayout layout = createSeparatorLayout(inflater);
			TextView separatorView = (TextView) layout.findViewById(R.id.textView_card_separator);
			
			separatorView.setTextColor(((NetworkingButtonTheme) getModuleTheme()).getPrimaryColor());
			separatorView.getBackground().setColorFilter(((NetworkingButtonTheme) getModuleTheme()).getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
			separatorView.setText(title);

			TextView view = createValueView(inflater);
			view.setText(text);
			view.setPadding(2*CARD_MARGIN, 0, 2*CARD_MARGIN, 0);
			layout.addView(view);
			
			detailsLayout.setVisibility(View.VISIBLE);
			// Portrait inserts before the last child: [kept, info] becomes [kept, notes, info],
			// and with no info section [kept] becomes [notes, kept]. Landscape appends.
			detailsLayout.addView(layout, detailsLayout.getChildCount() - (landscape ? 0 : 1));
		}
	}

	private void loadNotes() {
		// Notes are the encounter's badge value, the same value passed last to buildContactIntent.
		notes = encounter.getBadge();
	}

	private void buildDetailsAdapter() {
		// Reset first so an encounter whose six fields are all empty leaves no adapter, and
		// addListSection then skips the section.
		detailsAdapter = null;
		String address = encounter.getAddress();
		String phone = encounter.getPhone();
		String mail = encounter.getMail();
		String site = encounter.getSite();
		String company = encounter.getCompany();
		String business = encounter.getFunction();
		
		if (!StringUtils.allEmpty(address, phone, mail, site, company, business)) {
			// Raw list holding the different info types in a fixed order: addresses, phones,
			// mails, sites, companies, functions.
			List infos = new ArrayList<>();
			
			if (!StringUtils.allEmpty(address)) {
				// Each field can hold several values split on ";": "a;b" gives two rows, while ";"
				// splits to an empty array and gives none.
				String[] split = address.split(";");
				
				if (split.length > 0) {
					for (String singleAddress : split) {
						infos.add(new DirectionsInfo(getActivity(), singleAddress));
					}
				}
			}
			
			if (!StringUtils.allEmpty(phone)) {
				String[] split = phone.split(";");
				
				if (split.length > 0) {
					for (String singlePhone : split) {
						infos.add(new PhoneInfo(getActivity(), singlePhone));
					}
				}
			}
			
			if (!StringUtils.allEmpty(mail)) {
				String[] split = mail.split(";");
				
				if (split.length > 0) {
					for (String singleMail : split) {
						infos.add(new EmailInfo(getActivity(), singleMail));
					}
				}
			}
			
			if (!StringUtils.allEmpty(site)) {
				String[] split = site.split(";");
				
				if (split.length > 0) {
					for (String singleSite : split) {
						infos.add(new WebInfo(getActivity(), singleSite));
					}
				}
			}
			
			if (!StringUtils.allEmpty(company)) {
				String[] split = company.split(";");
				
				if (split.length > 0) {
					for (String singleCompany : split) {
						infos.add(new BusinessInfo(getActivity(), singleCompany));
					}
				}
			}
			
			if (!StringUtils.allEmpty(business)) {
				String[] split = business.split(";");
				
				if (split.length > 0) {
					for (String singleBusiness : split) {
						infos.add(new BusinessCardInfo(getActivity(), singleBusiness));
					}
				}
			}
			
			// Rows use the visit theme, while the separators above them use the networking theme.
			detailsAdapter = new CardInfoAdapter(getActivity(), infos, VisitButtonTheme.getInstance());
		}
	}

	private void bindTitleBlock() {
		// The date line is set only when a date exists and is formatted in the device's default
		// time zone.
		final VisitButtonTheme theme = VisitButtonTheme.getInstance();
		
		titleBlock.setDesign(theme);
		titleBlock.setTextView1(encounter.getName());
		if (encounter.getDate() != null) {
			titleBlock.setTextView2(DateUtils2.formatDate(encounter.getDate(), TimeZone.getDefault()));
		}
	}

	/**
	 * Full-width text view with CARD_MARGIN on every side and the semitransparent dark colour; the
	 * inflater argument is not used.
	 */
	private TextView createValueView(LayoutInflater inflater) {
		TextView view = new TextView(getActivity());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(CARD_MARGIN, CARD_MARGIN, CARD_MARGIN, CARD_MARGIN);
		view.setLayoutParams(params);
		view.setTextColor(getActivity().getResources().getColor(R.color.semitransparent_dark));
		
		return view;
	}

	private LinearLayout createSeparatorLayout(LayoutInflater inflater) {
		// Inflated with a null parent, so the root's XML layout params are not applied; matching
		// width and vertical margins are set here instead.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.card_separator, null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, CARD_MARGIN, 0, CARD_MARGIN);
		layout.setLayoutParams(params);
		
		return layout;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Boolean.TRUE.equals treats null as false, so an unknown value shows the add-to-contacts
		// item; edit and share appear only when the value is TRUE. Icons require a GEBaseActivity
		// host.
		if (Boolean.TRUE.equals(encounter.getMyCarte())) {
			menu.add(0, R.id.menu_edit, 0, R.string.edit)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			menu.add(0, R.id.menu_share, 0, R.string.share)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_share_holo_dark, R.drawable.ic_action_share_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(0, R.id.menu_add_contacts, 0, R.string.add_to_contacts)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_add_person_holo_dark, R.drawable.ic_action_add_person_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The three menu ids are consumed and return true; all other ids go to the base class.
		switch (item.getItemId()) {
			case R.id.menu_add_contacts:
				addToContacts();
				result = true;
				break;
			case R.id.menu_edit:
				onEdit();
				result = true;
				break;
			case R.id.menu_share:
				shareBusinessCard();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	private void addToContacts() {
		if (encounter == null) {
			// A new exception is logged only to record a stack trace at this point.
			Timber.d(new RuntimeException(), "Cannot find encounter");
			return;
		}
		// Name, company, mail, phone, address, function, site and badge fill the contact; the
		// three null arguments are left unset.
		Intent contactIntent = IntentUtils.buildContactIntent(encounter.getName(),
				encounter.getCompany(),
				encounter.getMail(),
				null,
				encounter.getPhone(),
				null,
				encounter.getAddress(),
				encounter.getFunction(),
				encounter.getSite(),
				null,
				encounter.getBadge());
		startActivity(contactIntent);
	}

	private void onEdit() {
	}

	private void shareBusinessCard() {
		// Returns quietly when no QR code has been generated yet; otherwise shares whatever bitmap
		// the reference still holds.
		if (qrCodeBitmap == null) {
			return;
		}
		IntentUtils.shareBarcodeImage(getActivity(), getString(R.string.business_card_share_message), qrCodeBitmap.get());
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_encounter_details_fragment;
	}

}
