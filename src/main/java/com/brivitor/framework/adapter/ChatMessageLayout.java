/*
 * Turns chat events such as plain text, player messages, gifts, system notices and game invites
 * into a Vector of Line objects, each holding image and text cells wrapped to a caller-given pixel
 * width. Every public builder starts an empty vector and adds a marker image through appendCell,
 * which seeds the vector with two lines. Most builders then add a formatted time and one or two
 * player headers before handing the rest to a layout method. The layout methods wrap text by
 * comparing TextSpan bounds with the width left on the last line, and they start each continuation
 * line with an indent image. The emoticon variants split the text at bracketed codes and insert
 * asset bitmaps between the pieces, all sized from the text size and line height fixed at
 * construction.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.richtext.Cell;
import com.brivitor.framework.richtext.ImageCell;
import com.brivitor.framework.richtext.Line;
import com.brivitor.framework.richtext.TextCell;
import com.brivitor.framework.richtext.TextSpan;
import com.brivitor.framework.view.room.AppDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import logic.shared.DrawableLookup;
import logic.util.DisplayUtil;
import logic.util.GiftManager;
import logic.vo.Activity_TeXiao;
import logic.vo.GameVo;
import logic.vo.room.Player;
import logic.vo.room.RoomSystemInfo;

public final class ChatMessageLayout
{
  // An empty pattern (the hidden ones) is skipped: replace("", x) would put x between every two characters.
  private static final String[] tagPatterns = new String[] { "", "", "", "", "", "", "", "", "", "" };
  /**
   * Parallel to tagPatterns by index; the replacement loops read this array with the pattern
   * index, so both arrays must keep the same length.
   */
  private static final String[] tagReplacements = new String[] { "", "", "", "", "\u556a\u556a\u556a", "", "", "", "", "" };
  private Context context;
  /**
   * Exclusive upper bound for emoticon numbers: codes 1 to 56 become images, while 0, negatives,
   * 57 and above stay in the text.
   */
  private int emoticonCount = 57;
  /**
   * Used only as the colour of the game-invite link span.
   */
  private String secondaryColor = "#0066cc";
  /**
   * Set once in the constructor and used as the minimum height for emoticon bitmaps in
   * loadAssetBitmap.
   */
  private int lineHeight = 0;
  /**
   * Colour of spans made by createPiece and layoutDefaultText.
   */
  private String defaultColor = "#333333";
  private Resources resources;
  /**
   * The initial 14 is always overwritten by the constructor.
   */
  private int textSize = 14;

  public ChatMessageLayout(Resources paramResources, Context paramContext)
  {
    this.resources = paramResources;
    this.context = paramContext;
    // Copied once, so later changes to AppDisplay.chatTextSize do not affect this instance.
    this.textSize = AppDisplay.chatTextSize;
    Paint localPaint = new Paint();
    localPaint.setTextSize(this.textSize);
    // Measured with a Paint at the same text size the spans use, so scaled emoticons match the
    // height StringUtil reports for a text line.
    this.lineHeight = StringUtil.getTextBounds(localPaint, "").height();
  }

  // Picks the first of two indexOf results, skipping a missing (negative) first one.
  private static int chooseIndex(int paramInt1, int paramInt2)
  {
    // Worked cases: (5, 3) gives 3, (5, -1) gives 5, (-1, 3) gives 3, and (-1, -1) gives -1. Equal
    // values return the second argument.
    if (((paramInt1 < paramInt2) && (paramInt1 >= 0)) || ((paramInt2 < 0) && (paramInt1 >= 0)))
      return paramInt1;
    return paramInt2;
  }

  // Reads an emoticon number, giving -1 for text that is not a number.
  private static int parseEmoticonIndex(String paramString)
  {
    try
    {
      return Integer.parseInt(paramString);
    }
    catch (NumberFormatException localNumberFormatException)
    {
      // -1 falls outside the accepted range, so the callers skip non-numeric codes as text.
      return -1;
    }
  }

  /**
   * Builds a one-piece span in defaultColor at the instance text size; the builders use it for
   * time stamps and fixed labels.
   */
  private TextSpan createPiece(String paramString)
  {
    TextSpan localTextSpan = new TextSpan();
    localTextSpan.color = this.defaultColor;
    localTextSpan.textSize = this.textSize;
    localTextSpan.text = paramString;
    return localTextSpan;
  }

  /**
   * Same as createPiece but with the caller's colour; buildGameInvite uses it for the time stamp
   * and the invite text.
   */
  private TextSpan createPieceWithColor(String paramString1, String paramString2)
  {
    TextSpan localTextSpan = new TextSpan();
    localTextSpan.color = paramString2;
    localTextSpan.textSize = this.textSize;
    localTextSpan.text = paramString1;
    return localTextSpan;
  }

  /**
   * Chains chooseIndex to find the earliest non-negative of the three positions, then reports
   * which search it came from. The third position is checked first, so on a tie it wins.
   */
  private static String resolveTag(int paramInt1, int paramInt2, int paramInt3)
  {
    int i = chooseIndex(paramInt1, paramInt2);
    int j = chooseIndex(i, paramInt3);
    if (j == paramInt3)
      return "";
    if (j == paramInt2)
      return "";
    if (j == paramInt1)
      return "";
    return "";
  }

  /**
   * Appends a notice's title and content to the last line and wraps them to width paramInt. Every
   * wrapped span carries the notice's colour, its type as linkTarget and its url as tag, so each
   * piece keeps the same link data.
   */
  private Vector<Line> layoutSystemInfo(Vector<Line> paramVector, int paramInt, RoomSystemInfo paramRoomSystemInfo)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    if (localVector.size() == 0)
      localVector.add(new Line());
    // Text continues on the current last line, after any cells already placed there, such as the
    // marker.
    Line localLine1 = (Line)localVector.get(-1 + localVector.size());
    String str1 = "" + paramRoomSystemInfo.title + "" + paramRoomSystemInfo.content;
    // An empty content adds nothing at all, even when a title is present.
    if (paramRoomSystemInfo.content.equals(""))
      return localVector;
    str1.toString();
    String str3 = str1.toString();
    TextSpan localTextSpan;
    // Splits the text over as many lines as the width requires.
    while (true)
    {
      localTextSpan = new TextSpan();
      localTextSpan.color = paramRoomSystemInfo.color;
      localTextSpan.textSize = this.textSize;
      localTextSpan.text = str3;
      localTextSpan.linkTarget = paramRoomSystemInfo.type;
      localTextSpan.tag = paramRoomSystemInfo.url;
      // Leaves the loop once the remaining text fits into the width left on the current line; that
      // final span is added after the loop.
      if (localTextSpan.getBounds().width() <= paramInt - localLine1.getWidth())
        break;
      // The split position returned by offsetToIndex for the pixel width still free on this line.
      int i = localTextSpan.offsetToIndex(paramInt - localLine1.getWidth());
      // Nothing fits here, so a new line starting with the indent image is added and the whole
      // remaining text is tried again on it.
      if (i <= 0)
      {
        str3 = localTextSpan.text;
        localLine1 = new Line();
        localLine1.addCell(new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_indent)));
        localVector.add(localLine1);
      }
      else
      {
        // Example: width 300, a line already 120 wide and a text 400 wide. offsetToIndex(180)
        // gives the split; the head goes on this line and the tail loops. The line is now fuller,
        // so the next pass usually opens a new indented line.
        str3 = localTextSpan.text.substring(i, localTextSpan.text.length());
        localTextSpan.text = localTextSpan.text.substring(0, i);
        // Called after the text is trimmed, so the cell is built from the shortened span.
        localTextSpan.measure();
        localLine1.addCell(new TextCell(localTextSpan));
      }
    }
    localLine1.addCell(new TextCell(localTextSpan));
    return localVector;
  }

  /**
   * Removes any style suffix, applies the tag replacements and cuts the text at valid emoticon
   * codes. Piece i is laid out with layoutDefaultText, and emoticon i goes right after it.
   */
  private Vector<Line> layoutEmoticonText(Vector<Line> paramVector, String paramString, int paramInt)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    if (localVector.size() == 0)
      localVector.add(new Line());
    // The fetched line is discarded; the last line is read again after each piece is laid out.
    localVector.get(-1 + localVector.size());
    String str1 = paramString.toString();
    // Everything from the first fontoptions marker onward is dropped and never shown.
    if (str1.indexOf("fontoptions{color:#") >= 0)
      str1 = str1.substring(0, str1.indexOf("fontoptions{color:#"));
    for (int i = 0; i < tagPatterns.length; i++)
      if (!tagPatterns[i].isEmpty())
        str1 = str1.replace(tagPatterns[i], tagReplacements[i]);
    // Text pieces and the emoticon assets that follow each of them.
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList();
    // Search start; it moves only past a rejected code, so that code stays in the text.
    int j = 0;
    while (true)
    {
      int k = str1.indexOf("", j);
      int m = str1.indexOf("", j);
      int n = str1.indexOf("", j);
      // No candidate marker is left, so the rest of the text is one final piece.
      if ((k == -1) && (m == -1) && (n == -1))
        break;
      String emoPixType = resolveTag(k, m, n);
      String str2;
      if (emoPixType.equals(""))
        str2 = "";
      else if (emoPixType.equals(""))
        str2 = "";
      else
        str2 = "";
      int i1 = str1.indexOf(str2, j);
      if (i1 < 0)
        break;
      int i3 = str1.indexOf("]", i1);
      // No closing bracket after the marker stops the scan; the rest stays plain text.
      if (i3 <= i1)
        break;
      // The characters between the matched marker and the closing bracket, expected to be an
      // emoticon number.
      String str3 = str1.substring(i1 + str2.length(), i3);
      // Rejects codes outside 1 to emoticonCount-1 and codes that are not numbers, such as 0, 57
      // or "ab". The search resumes at the bracket.
      if ((str3 == null) || (parseEmoticonIndex(str3) <= 0) || (parseEmoticonIndex(str3) >= this.emoticonCount))
      {
        j = i3;
        continue;
      }
      // Text before the code becomes a piece, and the working string keeps only what follows the
      // bracket.
      localArrayList2.add(str1.substring(0, i1));
      str1 = str1.substring(i3 + 1);
      // The asset folder depends on the marker kind; only folder a uses the _s file suffix.
      if (emoPixType.equals(""))
        localArrayList3.add("emot/a/" + str3 + "_s.gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/b/" + str3 + ".gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/c/" + str3 + ".gif");
    }
    // The remainder is always added, so there is one more piece than emoticons; hence the index
    // check below.
    localArrayList2.add(str1);
    for (int i2 = 0; i2 < localArrayList2.size(); i2++)
    {
      localVector = layoutDefaultText(localVector, (String)localArrayList2.get(i2), paramInt);
      Line localLine2 = (Line)localVector.get(-1 + localVector.size());
      if (i2 < localArrayList3.size())
      {
        Bitmap localBitmap = loadAssetBitmap((String)localArrayList3.get(i2));
        ImageCell localImageCell1 = new ImageCell(localBitmap);
        // The image goes on the current line only if strictly more width is free than it needs.
        // Otherwise it starts a new line without the indent image that text wraps get.
        if (paramInt - localLine2.getWidth() > localImageCell1.getWidth())
          localLine2.addCell(localImageCell1);
        else
        {
          Line localLine3 = new Line();
          localVector.add(localLine3);
          localLine3.addCell(localImageCell1);
        }
      }
    }
    return localVector;
  }

  /**
   * Same parsing as layoutEmoticonText, but each piece is laid out in paramString2 when a colour
   * is given and in the default colour otherwise.
   */
  private Vector<Line> layoutTextWithEmoticons(Vector<Line> paramVector, String paramString1, int paramInt, String paramString2)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    if (localVector.size() == 0)
      localVector.add(new Line());
    localVector.get(-1 + localVector.size());
    String str1 = paramString1.toString();
    if (str1.indexOf("fontoptions{color:#") >= 0)
      str1 = str1.substring(0, str1.indexOf("fontoptions{color:#"));
    for (int i = 0; i < tagPatterns.length; i++)
      if (!tagPatterns[i].isEmpty())
        str1 = str1.replace(tagPatterns[i], tagReplacements[i]);
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList();
    int j = 0;
    while (true)
    {
      int k = str1.indexOf("", j);
      int m = str1.indexOf("", j);
      int n = str1.indexOf("", j);
      if ((k == -1) && (m == -1) && (n == -1))
        break;
      String emoPixType = resolveTag(k, m, n);
      String str2;
      if (emoPixType.equals(""))
        str2 = "";
      else if (emoPixType.equals(""))
        str2 = "";
      else
        str2 = "";
      int i1 = str1.indexOf(str2, j);
      if (i1 < 0)
        break;
      int i3 = str1.indexOf("]", i1);
      if (i3 <= i1)
        break;
      String str3 = str1.substring(i1 + str2.length(), i3);
      if ((str3 == null) || (parseEmoticonIndex(str3) <= 0) || (parseEmoticonIndex(str3) >= this.emoticonCount))
      {
        j = i3;
        continue;
      }
      localArrayList2.add(str1.substring(0, i1));
      str1 = str1.substring(i3 + 1);
      if (emoPixType.equals(""))
        localArrayList3.add("emot/a/" + str3 + "_s.gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/b/" + str3 + ".gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/c/" + str3 + ".gif");
    }
    localArrayList2.add(str1);
    for (int i1 = 0; i1 < localArrayList2.size(); i1++)
    {
      // TextUtils.isEmpty is true for null as well as empty, so a null colour also falls back to
      // layoutDefaultText.
      if (TextUtils.isEmpty(paramString2))
        localVector = layoutDefaultText(localVector, (String)localArrayList2.get(i1), paramInt);
      else
        localVector = layoutColoredText(localVector, (String)localArrayList2.get(i1), paramInt, paramString2);
      Line localLine2 = (Line)localVector.get(-1 + localVector.size());
      if (i1 < localArrayList3.size())
      {
        Bitmap localBitmap = loadAssetBitmap((String)localArrayList3.get(i1));
        ImageCell localImageCell1 = new ImageCell(localBitmap);
        if (paramInt - localLine2.getWidth() > localImageCell1.getWidth())
          localLine2.addCell(localImageCell1);
        else
        {
          Line localLine3 = new Line();
          localVector.add(localLine3);
          localLine3.addCell(localImageCell1);
        }
      }
    }
    return localVector;
  }

  /**
   * Adds one cell to the last line and moves to a new indented line when the cell would overflow
   * width paramInt.
   */
  private void appendCell(Vector<Line> paramVector, Cell paramCell, int paramInt)
  {
    Line localLine1;
    // An empty vector gets two lines and the cell goes on the second, so every builder's result
    // begins with an empty line.
    if (paramVector.size() <= 0)
    {
      paramVector.add(new Line());
      localLine1 = new Line();
      paramVector.add(localLine1);
    }
    else
    {
      localLine1 = paramVector.get(-1 + paramVector.size());
    }
    // A null cell still seeds the lines but adds nothing.
    if (paramCell != null)
    {
      if (localLine1.getWidth() + paramCell.getWidth() > paramInt)
      {
        localLine1 = new Line();
        localLine1.addCell(new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_indent)));
        paramVector.add(localLine1);
      }
      localLine1.addCell(paramCell);
    }
  }

  /**
   * Adds the player's badges and then a name cell; paramBoolean chooses the getText2 variants over
   * getText.
   */
  private void appendPlayerHeader(Vector<Line> paramVector, Player paramPlayer, int paramInt, boolean paramBoolean)
  {
    // An empty vector gets one line here, unlike appendCell's two; the lookup in the else branch
    // is discarded.
    if (paramVector.size() <= 0)
      paramVector.add(new Line());
    else
      paramVector.get(-1 + paramVector.size());
    // Badges are left out for the player's own name when it is shown in full.
    if ((!paramBoolean) || (!paramPlayer.isSelf))
    {
      // The mobile badge is independent of the role badge that follows.
      if (paramPlayer.isMoblieUser())
        appendCell(paramVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.badge_mobile)), paramInt);
      // At most one role image is added, in priority order: isAnchor, isDaili, isConstable,
      // isPatrol, then a level image from DrawableLookup when userLevel is 0 or more.
      if (paramPlayer.isAnchor)
        appendCell(paramVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.badge_host)), paramInt);
      else if (paramPlayer.isDaili())
        appendCell(paramVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.badge_agent)), paramInt);
      else if (paramPlayer.isConstable())
        appendCell(paramVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.badge_constable)), paramInt);
      else if (paramPlayer.isPatrol())
        appendCell(paramVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.badge_patrol)), paramInt);
      else if (paramPlayer.userLevel >= 0)
        appendCell(paramVector, new ImageCell(DrawableLookup.loadVDrawable(this.resources, paramPlayer.userLevel)), paramInt);
    }
    if (paramBoolean)
    {
      // Admins get the name variant called with colour #d00000.
      if (paramPlayer.isAdmin())
        appendCell(paramVector, new TextCell(paramPlayer.getText2("#d00000")), paramInt);
      else
        appendCell(paramVector, new TextCell(paramPlayer.getText2()), paramInt);
    }
    else if (paramPlayer.isAdmin())
    {
      appendCell(paramVector, new TextCell(paramPlayer.getText("#d00000")), paramInt);
    }
    else
    {
      appendCell(paramVector, new TextCell(paramPlayer.getText()), paramInt);
    }
  }

  // Loads an asset image, scaling it up to the line height when it is smaller.
  private Bitmap loadAssetBitmap(String paramString)
  {
    Bitmap localBitmap = null;
    AssetManager localAssetManager = this.resources.getAssets();
    try
    {
      InputStream localInputStream = localAssetManager.open(paramString);
      localBitmap = BitmapFactory.decodeStream(localInputStream);
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    // Example: lineHeight 20 and a 16×12 bitmap give 16*20/12 = 26 by 20 pixels. The width is
    // multiplied first to keep the aspect ratio in integer math. Taller images are left unchanged.
    if ((localBitmap != null) && (localBitmap.getHeight() < this.lineHeight))
      return Bitmap.createScaledBitmap(localBitmap, localBitmap.getWidth() * this.lineHeight / localBitmap.getHeight(), this.lineHeight, true);
    return localBitmap;
  }

  /**
   * Always opens a fresh line starting with the indent image, so the body begins below whatever
   * the builder placed before it. Pieces are laid out in #333333 through layoutColoredText.
   */
  private Vector<Line> layoutTextWithLeadingIcon(Vector<Line> paramVector, String paramString, int paramInt)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    // With an empty vector this adds a blank line before the indent line.
    if (localVector.size() == 0)
      localVector.add(new Line());
    Line localLine1 = new Line();
    localLine1.addCell(new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_indent)));
    localVector.add(localLine1);
    // Result discarded.
    localVector.get(-1 + localVector.size());
    String str1 = paramString.toString();
    if (str1.indexOf("fontoptions{color:#") >= 0)
      str1 = str1.substring(0, str1.indexOf("fontoptions{color:#"));
    for (int i = 0; i < tagPatterns.length; i++)
      if (!tagPatterns[i].isEmpty())
        str1 = str1.replace(tagPatterns[i], tagReplacements[i]);
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList();
    int j = 0;
    while (true)
    {
      int k = str1.indexOf("", j);
      int m = str1.indexOf("", j);
      int n = str1.indexOf("", j);
      if ((k == -1) && (m == -1) && (n == -1))
        break;
      String emoPixType = resolveTag(k, m, n);
      String str2;
      if (emoPixType.equals(""))
        str2 = "";
      else if (emoPixType.equals(""))
        str2 = "";
      else
        str2 = "";
      int i1 = str1.indexOf(str2, j);
      if (i1 < 0)
        break;
      int i3 = str1.indexOf("]", i1);
      if (i3 <= i1)
        break;
      String str3 = str1.substring(i1 + str2.length(), i3);
      if ((str3 == null) || (parseEmoticonIndex(str3) <= 0) || (parseEmoticonIndex(str3) >= this.emoticonCount))
      {
        j = i3;
        continue;
      }
      localArrayList2.add(str1.substring(0, i1));
      str1 = str1.substring(i3 + 1);
      if (emoPixType.equals(""))
        localArrayList3.add("emot/a/" + str3 + "_s.gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/b/" + str3 + ".gif");
      else if (emoPixType.equals(""))
        localArrayList3.add("emot/c/" + str3 + ".gif");
    }
    localArrayList2.add(str1);
    for (int i2 = 0; i2 < localArrayList2.size(); i2++)
    {
      // The fixed colour equals defaultColor, but it goes through the coloured path.
      localVector = layoutColoredText(localVector, (String)localArrayList2.get(i2), paramInt, "#333333");
      Line localLine3 = (Line)localVector.get(-1 + localVector.size());
      if (i2 < localArrayList3.size())
      {
        Bitmap localBitmap = loadAssetBitmap((String)localArrayList3.get(i2));
        ImageCell localImageCell = new ImageCell(localBitmap);
        if (paramInt - localLine3.getWidth() > localImageCell.getWidth())
          localLine3.addCell(localImageCell);
        else
        {
          Line localLine4 = new Line();
          localVector.add(localLine4);
          localLine4.addCell(localImageCell);
        }
      }
    }
    return localVector;
  }

  /**
   * Wraps text in colour paramString2 with the same loop as layoutSystemInfo, but without link
   * data.
   */
  private Vector<Line> layoutColoredText(Vector<Line> paramVector, String paramString1, int paramInt, String paramString2)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    if (localVector.size() == 0)
      localVector.add(new Line());
    Line localLine1 = (Line)localVector.get(-1 + localVector.size());
    // Empty text returns the vector unchanged, with no empty cell added.
    if (paramString1.equals(""))
      return localVector;
    paramString1.toString();
    String str2 = paramString1.toString();
    TextSpan localTextSpan;
    while (true)
    {
      localTextSpan = new TextSpan();
      localTextSpan.color = paramString2;
      localTextSpan.textSize = this.textSize;
      localTextSpan.text = str2;
      if (localTextSpan.getBounds().width() <= paramInt - localLine1.getWidth())
        break;
      // When no character fits, the whole remaining text moves to a new indented line and is
      // measured again.
      int i = localTextSpan.offsetToIndex(paramInt - localLine1.getWidth());
      if (i <= 0)
      {
        str2 = localTextSpan.text;
        localLine1 = new Line();
        localLine1.addCell(new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_indent)));
        localVector.add(localLine1);
      }
      else
      {
        str2 = localTextSpan.text.substring(i, localTextSpan.text.length());
        localTextSpan.text = localTextSpan.text.substring(0, i);
        localTextSpan.measure();
        localLine1.addCell(new TextCell(localTextSpan));
      }
    }
    localLine1.addCell(new TextCell(localTextSpan));
    return localVector;
  }

  /**
   * Same wrapping loop as layoutColoredText, with the colour fixed to defaultColor.
   */
  private Vector<Line> layoutDefaultText(Vector<Line> paramVector, String paramString, int paramInt)
  {
    Vector localVector = paramVector;
    if (localVector == null)
      localVector = new Vector();
    if (localVector.size() == 0)
      localVector.add(new Line());
    Line localLine1 = (Line)localVector.get(-1 + localVector.size());
    // Empty text adds no cell, so builders passing empty fixed text end with their header.
    if (paramString.equals(""))
      return localVector;
    paramString.toString();
    String str2 = paramString.toString();
    TextSpan localTextSpan;
    while (true)
    {
      localTextSpan = new TextSpan();
      localTextSpan.color = this.defaultColor;
      localTextSpan.textSize = this.textSize;
      localTextSpan.text = str2;
      if (localTextSpan.getBounds().width() <= paramInt - localLine1.getWidth())
        break;
      int i = localTextSpan.offsetToIndex(paramInt - localLine1.getWidth());
      if (i <= 0)
      {
        str2 = localTextSpan.text;
        localLine1 = new Line();
        localLine1.addCell(new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_indent)));
        localVector.add(localLine1);
      }
      else
      {
        str2 = localTextSpan.text.substring(i, localTextSpan.text.length());
        localTextSpan.text = localTextSpan.text.substring(0, i);
        localTextSpan.measure();
        localLine1.addCell(new TextCell(localTextSpan));
      }
    }
    localLine1.addCell(new TextCell(localTextSpan));
    return localVector;
  }

  /**
   * Marker followed by the text with emoticon codes, in the default colour; no time stamp.
   */
  public final Vector<Line> buildText(String paramString, int paramInt)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt);
    return layoutTextWithEmoticons(localVector, paramString, paramInt, "");
  }

  /**
   * Marker, the time formatted from paramInt2 by DisplayUtil.formatTime, then the text with
   * emoticon images; paramInt1 is the width.
   */
  public final Vector<Line> buildTextWithTag(String paramString, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    return layoutEmoticonText(localVector, paramString, paramInt1);
  }

  /**
   * paramInt1 is the width and paramInt2 the time. userLevel picks a branch: 11–16, 17–24, 25–26,
   * 27, 28, or any other. Each branch adds a fixed lead-in, the header without the full flag and
   * fixed closing text.
   */
  public final Vector<Line> buildPlayerMessage(Player paramPlayer, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    // Example: userLevel 20 skips this branch and takes the 17–24 one; userLevel 10 matches none
    // and reaches the final default.
    if ((paramPlayer.userLevel > 10) && (paramPlayer.userLevel < 17))
    {
      appendCell(localVector, new TextCell(createPiece("")), paramInt1);
      appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
      return layoutDefaultText(localVector, "", paramInt1);
    }
    if ((paramPlayer.userLevel > 16) && (paramPlayer.userLevel < 25))
    {
      appendCell(localVector, new TextCell(createPiece("")), paramInt1);
      appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
      return layoutDefaultText(localVector, "", paramInt1);
    }
    if ((paramPlayer.userLevel > 24) && (paramPlayer.userLevel < 27))
    {
      // Levels 25 to 28 use the same visible lead-in in their three branches.
      appendCell(localVector, new TextCell(createPiece("全体起立，恭候")), paramInt1);
      appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
      return layoutDefaultText(localVector, "", paramInt1);
    }
    if (paramPlayer.userLevel == 27)
    {
      appendCell(localVector, new TextCell(createPiece("全体起立，恭候")), paramInt1);
      appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
      return layoutDefaultText(localVector, "", paramInt1);
    }
    if (paramPlayer.userLevel == 28)
    {
      appendCell(localVector, new TextCell(createPiece("全体起立，恭候")), paramInt1);
      appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
      return layoutDefaultText(localVector, "", paramInt1);
    }
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
    return layoutDefaultText(localVector, "", paramInt1);
  }

  /**
   * paramInt1 is embedded as a number between fixed text and paramString; emoticon codes inside
   * paramString become images.
   */
  public final Vector<Line> buildPlayerTextMessage(Player paramPlayer, int paramInt1, String paramString, int paramInt2, int paramInt3)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt2);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt3))), paramInt2);
    appendPlayerHeader(localVector, paramPlayer, paramInt2, false);
    return layoutEmoticonText(localVector, "" + paramString + "" + paramInt1 + "", paramInt2);
  }

  /**
   * Header and a label on the first line; the body then starts on a new indented line in #333333.
   */
  public final Vector<Line> buildPlayerMessageWithText(Player paramPlayer, String paramString, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    return layoutTextWithLeadingIcon(localVector, paramString, paramInt1);
  }

  /**
   * Header with the full flag set after a label. The two strings are joined with fixed text and
   * laid out with emoticon support.
   */
  public final Vector<Line> buildPlayerPairMessage(Player paramPlayer, String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    appendPlayerHeader(localVector, paramPlayer, paramInt1, true);
    return layoutEmoticonText(localVector, "" + paramString1 + "" + paramString2, paramInt1);
  }

  /**
   * The effect image and message are added as whole cells through appendCell, so a long message
   * moves to a new line as one piece instead of being split.
   */
  public final Vector<Line> buildEffectMessage(Player paramPlayer, Activity_TeXiao paramActivity_TeXiao, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    // ImageCell built from the effect's pic with the /effect/ folder argument and 300 by 200 size
    // arguments.
    appendCell(localVector, new ImageCell(this.context, paramActivity_TeXiao.pic, "/effect/", 300, 200), paramInt1);
    appendCell(localVector, new TextCell(createPiece(paramActivity_TeXiao.msg.replace("", paramPlayer.userNameUnescape))), paramInt1);
    return localVector;
  }

  /**
   * The time uses colour #999999 and the invite text #333333. Each part is added whole through
   * appendCell, so none of it is split across lines.
   */
  public final Vector<Line> buildGameInvite(Player paramPlayer, GameVo paramGameVo, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    Bitmap localBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker);
    appendCell(localVector, new ImageCell(localBitmap), paramInt1);
    TextSpan localTextSpan = createPieceWithColor(DisplayUtil.formatTime(paramInt2), "#999999");
    appendCell(localVector, new TextCell(localTextSpan), paramInt1);
    TextSpan localTextSpan2 = createPieceWithColor("", "#333333");
    appendCell(localVector, new TextCell(localTextSpan2), paramInt1);
    appendPlayerHeader(localVector, paramPlayer, paramInt1, true);
    // Game name and money amount are joined into one fixed sentence.
    TextSpan localTextSpan3 = createPieceWithColor("" + paramGameVo.gameName + "" + paramGameVo.money + "星币，快来试试手气。", "#333333");
    appendCell(localVector, new TextCell(localTextSpan3), paramInt1);
    String gameId = paramGameVo.gameId;
    // Link span: linkTarget "game" and the game id as tag, the same fields layoutSystemInfo fills
    // from a notice's type and url.
    TextSpan localTextSpan4 = new TextSpan();
    localTextSpan4.color = this.secondaryColor;
    localTextSpan4.textSize = this.textSize;
    localTextSpan4.linkTarget = "game";
    localTextSpan4.tag = gameId;
    localTextSpan4.text = "";
    appendCell(localVector, new TextCell(localTextSpan4), paramInt1);
    return localVector;
  }

  /**
   * paramInt1 is an event code, paramInt2 the width and paramInt3 the time. The text goes between
   * and after the two player headers.
   */
  public final Vector<Line> buildEventMessage(Player paramPlayer1, Player paramPlayer2, int paramInt1, int paramInt2, int paramInt3)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt2);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt3))), paramInt2);
    appendPlayerHeader(localVector, paramPlayer1, paramInt2, false);
    appendCell(localVector, new TextCell(createPiece("")), paramInt2);
    appendPlayerHeader(localVector, paramPlayer2, paramInt2, false);
    String str = "";
    // Each case returns at once, so nothing falls through. Codes outside the list reach the final
    // call with str unchanged.
    switch (paramInt1)
    {
    case 1701:
      str = str + "" + "";
      return layoutDefaultText(localVector, str, paramInt2);
    case 1801:
      str = str + "" + "";
      return layoutDefaultText(localVector, str, paramInt2);
    case 1901:
      str = str + "" + "";
      return layoutDefaultText(localVector, str, paramInt2);
    case 2001:
      // Code 2001 is the only case with visible fixed wording here.
      str = str + "" + "提升为管理员";
      return layoutDefaultText(localVector, str, paramInt2);
    case 2101:
      str = str + "" + "";
      return layoutDefaultText(localVector, str, paramInt2);
    case 7000:
      str = str + "" + "";
      return layoutDefaultText(localVector, str, paramInt2);
    }
    return layoutDefaultText(localVector, str, paramInt2);
  }

  /**
   * paramInt1 is the gift id, paramInt2 the count, paramInt3 the width and paramInt4 the time. The
   * text is the count followed by the gift's unit and name.
   */
  public final Vector<Line> buildGiftMessage(Player paramPlayer1, Player paramPlayer2, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt3);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt4))), paramInt3);
    appendPlayerHeader(localVector, paramPlayer1, paramInt3, false);
    appendCell(localVector, new TextCell(createPiece("")), paramInt3);
    appendPlayerHeader(localVector, paramPlayer2, paramInt3, false);
    String str5;
    // GiftManager.getGift is called up to three times for the same id; an unknown id gives the
    // count with a fixed suffix.
    if (GiftManager.getGift(paramInt1) != null)
      str5 = paramInt2 + GiftManager.getGift(paramInt1).countUnit + GiftManager.getGift(paramInt1).name;
    else
      str5 = paramInt2 + "";
    Vector localVector2 = layoutDefaultText(localVector, str5, paramInt3);
    // The gift image is built from a media URL ending in the gift id and .png, with 50 by 50 size
    // arguments. It is appended after the text and moves to a new indented line when no room is
    // left.
    appendCell(localVector2, new ImageCell(this.context, "http://media.example/live/images/giftjs/50-50_png/" + paramInt1 + ".png", "/gift/", 50, 50), paramInt3);
    return localVector2;
  }

  /**
   * paramBoolean picks which connector label sits between the two headers; both headers use the
   * full flag. The body then starts on a new indented line.
   */
  public final Vector<Line> buildTwoPlayerMessage(Player paramPlayer1, Player paramPlayer2, String paramString, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    appendPlayerHeader(localVector, paramPlayer1, paramInt1, true);
    if (paramBoolean)
      appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    else
      appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    appendPlayerHeader(localVector, paramPlayer2, paramInt1, true);
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    return layoutTextWithLeadingIcon(localVector, paramString, paramInt1);
  }

  /**
   * Marker followed by the notice; no time stamp or header.
   */
  public final Vector<Line> buildSystemMessage(RoomSystemInfo paramRoomSystemInfo, int paramInt)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt);
    return layoutSystemInfo(localVector, paramInt, paramRoomSystemInfo);
  }

  /**
   * Label, then the header without the full flag, then fixed text through the emoticon layout.
   */
  public final Vector<Line> buildPlayerLine(Player paramPlayer, int paramInt1, int paramInt2)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt1);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt2))), paramInt1);
    appendCell(localVector, new TextCell(createPiece("")), paramInt1);
    appendPlayerHeader(localVector, paramPlayer, paramInt1, false);
    return layoutEmoticonText(localVector, "", paramInt1);
  }

  /**
   * paramInt1 picks the numbered recharge image; paramString sits unwrapped as one cell between
   * fixed labels. The image uses the /effect/ folder argument and 300 by 200 size arguments.
   */
  public final Vector<Line> buildRechargeMessage(Player paramPlayer, int paramInt1, String paramString, int paramInt2, int paramInt3)
  {
    Vector localVector = new Vector();
    appendCell(localVector, new ImageCell(BitmapFactory.decodeResource(this.resources, R.drawable.chat_line_marker)), paramInt2);
    appendCell(localVector, new TextCell(createPiece(DisplayUtil.formatTime(paramInt3))), paramInt2);
    appendCell(localVector, new TextCell(createPiece("")), paramInt2);
    appendPlayerHeader(localVector, paramPlayer, paramInt2, false);
    appendCell(localVector, new TextCell(createPiece("")), paramInt2);
    appendCell(localVector, new TextCell(createPiece(paramString)), paramInt2);
    appendCell(localVector, new TextCell(createPiece("")), paramInt2);
    appendCell(localVector, new ImageCell(this.context, "http://media.example/live/images/cz/" + paramInt1 + ".png", "/effect/", 300, 200), paramInt2);
    return localVector;
  }
}
