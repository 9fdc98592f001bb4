/*
 * Wraps one annotation note in a public field that the constructor sets.
 */
package com.alsadex.common.data.annotation;

import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteHolder {

	public MvLnsAnnotationNote annotationNote;

	public AnnotationNoteHolder(MvLnsAnnotationNote annotationNote) {
		this.annotationNote = annotationNote;
	}

}
