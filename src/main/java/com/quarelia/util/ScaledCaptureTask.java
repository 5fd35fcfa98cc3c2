package com.quarelia.util;

import java.awt.image.BufferedImage;

class ScaledCaptureTask extends BaseTask2
{

  final ScaledImageView owner;
  private float scale;
  private static final String[] strings;
  static
    {
      String[] decoded = new String[2];
      int j = 0;

      // the strings are held in an encoded pool of length-prefixed chunks
      String pool = "";
      int poolLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      while (!pool.isEmpty())
        {
        pos++;
        char[] chars = pool.substring(pos, pos + chunkLength).toCharArray();
        int i = 0;
        do
          {
          int mask;
          switch (i % 7)
            {
            case 0:
              mask = 44;
              break;
            case 1:
              mask = 120;
              break;
            case 2:
              mask = 91;
              break;
            case 3:
              mask = 91;
              break;
            case 4:
              mask = 66;
              break;
            case 5:
              mask = 94;
              break;
            default:
              mask = 77;
              break;
            }
          chars[i] = (char) (chars[i] ^ (62 ^ mask));
          i++;
          }
        while (i < chars.length);
        decoded[j++] = new String(chars).intern();
        if ((pos += chunkLength) < poolLength)
          {
          chunkLength = pool.charAt(pos);
          continue;
          }
        break;
        }

      strings = decoded;
    }

  ScaledCaptureTask(ScaledImageView owner, float scale)
    {
      this.owner = owner;
      this.scale = scale;
    }

  @Override
  public void execute()
    {
      BufferedImage rawImage = null;
      // a missing capture is released under its own key
      String releaseKey = strings[0];
      try
        {
        this.warmUp();

        rawImage = this.owner.host.captureRegion(this.owner.fitBounds.x, this.owner.fitBounds.y, this.owner.fitBounds.width,
            this.owner.fitBounds.height);
        if (rawImage == null)
          {
          releaseKey = strings[1];
          return;
          }


        if (this.scale > 0f)
          {
          ImageUtilities.applyOpacity(rawImage, this.scale);
          }

      } finally {
        ImageUtilities.releaseImage(releaseKey, rawImage);
      } 
      this.owner.host.releaseRegion(this.owner.fitBounds.x, this.owner.fitBounds.y, this.owner.fitBounds.width, this.owner.fitBounds.height);
    }
}
