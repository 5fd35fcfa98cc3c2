/*
 * Label that paints its owner's image at its top-left corner after normal label painting, adding
 * nothing while that image is null.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseLabel;

import java.awt.Graphics;

@SuppressWarnings( "serial" )
class ImagePanel extends BaseLabel {

  final ImagePanel2 owner;

  ImagePanel( final ImagePanel2 owner ) {
    this.owner = owner;
  }

	@Override
	protected void paintComponent( final Graphics g ) {
		super.paintComponent( g );
		if ( this.owner.image != null )
			g.drawImage( this.owner.image, 0, 0, null );
	}
}
