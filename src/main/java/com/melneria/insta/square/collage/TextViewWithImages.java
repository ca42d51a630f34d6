/*
 * A text view that turns "[img src=name/]" tags in any text it is given into image spans of the
 * drawable with that name. setText passes every incoming text to createSpannable, which wraps it
 * in a new Spannable and applies replaceImageTags before the view stores it.
 */
package com.melneria.insta.square.collage;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {
	private static final Spannable.Factory factory = Spannable.Factory.getInstance();

	public TextViewWithImages(Context context) {
		super(context);
	}

	public TextViewWithImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithImages(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private static Spannable createSpannable(Context context,
			CharSequence text) {
		Spannable spannable = factory.newSpannable(text);
		replaceImageTags(context, spannable);
		return spannable;
	}

	// Replaces "[img src=name/]" tags with image spans of the drawable of that name
	public static boolean replaceImageTags(Context context, Spannable spannable) {
		boolean imageReplaced = false;
		// \Q…\E quotes the literal brackets. The name is letters, digits and underscores, so "[img
		// src=a_b/]" captures a_b.
		Matcher matcher = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E")
				.matcher(spannable);
		while (matcher.find()) {
			ImageSpan[] spans = spannable.getSpans(matcher.start(),
					matcher.end(), ImageSpan.class);
			// Image spans lying wholly inside the tag are removed so it is not covered twice. A
			// span reaching outside the tag stops the check and blocks replacing that tag.
			boolean allSpansInsideTag = true;
			for (ImageSpan span : spans) {
				if (spannable.getSpanStart(span) < matcher.start()
						|| spannable.getSpanEnd(span) > matcher.end()) {
					allSpansInsideTag = false;
					break;
				}
				spannable.removeSpan(span);
			}
			String imageKey = spannable
					.subSequence(matcher.start(1), matcher.end(1))
					.toString().trim();
			// "[img src=smile/]" looks up the drawable named smile. The lookup gives 0 when no
			// drawable has that name, and such a tag stays plain text.
			int imageId = context.getResources().getIdentifier(imageKey,
					"drawable", context.getPackageName());
			if (allSpansInsideTag && imageId != 0) {
				imageReplaced = true;
				spannable.setSpan(new ImageSpan(context, imageId),
						matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}
		// True when at least one tag was replaced.
		return imageReplaced;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every text, plain strings included, is stored as SPANNABLE, whatever type the caller
		// passed.
		super.setText(createSpannable(getContext(), text),
				BufferType.SPANNABLE);
	}

}
