/*
 * A Swing text View that shows a named object reference inline: it resolves the reference to
 * display text and renders that text in an off-screen TextComponentPane, handing layout and
 * painting to the pane's inner root view. setParent and changedUpdate call loadRefStyles, which
 * reads the element's "ref-id" (or, failing that, the element's own text) along with its font,
 * color and decoration attributes. refreshContent then resolves the key through the document's
 * NameResolver, reloads the pane when the text changed or the view was marked dirty, and asks the
 * parent to redo layout. paint calls refreshContent on every pass, so a change flagged through
 * stateChanged or markContentDirty shows on the next repaint.
 */
package objectref;

import names.ValueFormatter;
import names.NameResolver;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.render.RenderUtils;

import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.helpers.ObjectUtils;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyHolder;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.model.dependencies.DependencyTracker;
import rus.sketchpad.view.ViewUtils;

public class ObjectRefView extends View implements ChangeListener, DependencyHolder {
  private static final Log log = LogFactory.getLog(ObjectRefView.class);

  private NameResolver namesResolver;
  private ValueFormatter formatter;
  /**
   * Reference key taken from the ref-id attribute or, when that is absent, from the element's
   * text; it is shown as-is when the resolver does not know it.
   */
  private String refId;
  /**
   * False only when the flow-style attribute equals "false", ignoring case; a missing attribute
   * leaves it true.
   */
  private boolean flowStyle = true;


  //Render properties
  private transient boolean needsRefStyles = true;
  /**
   * Forces refreshContent to rebuild the pane even when the resolved text is unchanged; it is
   * cleared after each rebuild.
   */
  private transient boolean contentDirty = false;
  /**
   * Non-editable pane with no caret that holds the resolved text; this class only sizes it and
   * paints it through its root view.
   */
  private final TextComponentPane editorPane = new TextComponentPane();
  /**
   * Inner view of the pane's root view; it stays null until the first rebuild, and until then the
   * span and alignment methods return fixed defaults.
   */
  private View contentView;
  private transient Container container;
  /**
   * Text last loaded into the pane, compared with each fresh resolution to detect a change.
   */
  private transient String lastContent;
  private transient StyleSheet.BoxPainter boxPainter;
  private transient AttributeSet viewAttributes;
  private transient Color foreground;
  private transient Font font;
  private transient boolean underline;
  private transient boolean italic;
  private transient boolean bold;
  private transient boolean subscript;
  private transient boolean superscript;


  private final DependencyRegistry dependencyTracker;

  public ObjectRefView(Element elem) {
    super(elem);
    editorPane.setEditable(false);
    editorPane.setEnabled(true);
    editorPane.setCaret(null);
    dependencyTracker = new DependencyTracker(this);
    generation = 0;
  }

  @Override
  public void setParent(View parent) {
    debug("setParent-1");
    super.setParent(parent);
    // Cached so paint can check whether the host component is editable; it is set to null when the
    // view loses its parent.
    container = parent != null ? getContainer() : null;
    // Forcing the flag makes loadRefStyles re-read everything, since style sheet view attributes
    // are computed for this view in its current hierarchy.
    needsRefStyles = true;
    loadRefStyles();
    // Styles must load first, because refreshContent uses the resolver, formatter and
    // bold/italic/underline flags set by loadRefStyles.
    refreshContent();
    debug("setParent-2");
  }

  private void loadRefStyles() {
    debug("refStyles-1");
    if(!needsRefStyles){
      return;
    }

    Document doc = getDocument();
    AttributeSet attr = getAttributes();
    String refIdAttr = (String) attr.getAttribute("ref-id");
    flowStyle = !"false".equalsIgnoreCase((String)attr.getAttribute("flow-style"));
    if (refIdAttr != null) {
      refId = refIdAttr;
    }
    else {
      try {
        // Fallback that uses the element's own text as the key; a BadLocationException leaves
        // refId at its previous value, so on a first load it stays null and the check below
        // throws.
        refId = getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset());
      } catch (BadLocationException e) {

      }
    }
    editorPane.setName("objectRef["+refId+"]");
    if (refId == null) {
      throw new IllegalStateException("Attribute ref-id is not found");
    }
    namesResolver = ViewUtils.nameResolverOf(doc);
    // A null formatter from the document keeps the previously set formatter instead of clearing
    // it.
    ValueFormatter fmt = ViewUtils.formatterOf(doc);
    if (fmt != null) {
      formatter = fmt;
    }
    namesResolver.resolve(refId, formatter);
    if (doc instanceof StyledDocument) {
      // HTML documents take attributes and a box painter from their style sheet, so CSS rules
      // reach this view; other styled documents use the element attributes directly and paint no
      // box.
      if (doc instanceof HTMLDocument) {
        StyleSheet styleSheet = ((HTMLDocument)doc).getStyleSheet();
        viewAttributes = styleSheet.getViewAttributes(this);
        boxPainter = styleSheet.getBoxPainter(viewAttributes);
      }
      else {
        viewAttributes = attr;
        boxPainter = null;
      }
      StyledDocument styledDoc = (StyledDocument)doc;
      font = styledDoc.getFont(viewAttributes);
      editorPane.setFont(font);
      // CSS text-decoration is checked before the StyleConstants flag; String.valueOf turns a
      // missing attribute into "null", which matches neither keyword here nor in the
      // vertical-align check.
      if (String.valueOf(viewAttributes.getAttribute(CSS.Attribute.TEXT_DECORATION)).indexOf("underline")>=0){
        underline = true;
      }
      else{
        underline = StyleConstants.isUnderline(viewAttributes);
      }
      italic = StyleConstants.isItalic(viewAttributes);
      bold = StyleConstants.isBold(viewAttributes);
      String verticalAlign = String.valueOf(viewAttributes.getAttribute(CSS.Attribute.VERTICAL_ALIGN));
      // "sup" is tested before "sub", so a value containing both counts as superscript.
      if (verticalAlign.indexOf("sup") >= 0) {
        superscript = true; subscript = false;
      }
      else if (verticalAlign.indexOf("sub") >=0){
        subscript = true; superscript = false;
      }
      else {
        subscript = StyleConstants.isSubscript(viewAttributes);
        superscript = StyleConstants.isSuperscript(viewAttributes);
      }
      foreground = styledDoc.getForeground(viewAttributes);
      // Falls back to the host component's foreground when the document gives none.
      if(foreground == null){
        foreground = (getContainer()).getForeground();
      }
      if (foreground != null) {
        editorPane.setForeground(foreground);
      }
      TextComponentPane.updateFontAndColors(editorPane);
    }
    debug("refStyles-2");
    needsRefStyles = false;
  }

  private void refreshContent() {
    debug("content-1");
    String text;
    // With no resolver yet, or an unknown key, the raw refId is shown instead of a resolved name.
    if(namesResolver != null && namesResolver.isUidTaken(refId)){
      text = namesResolver.resolve(refId, formatter);
    }
    else{
      text = refId;
    }
    // Example: if a rename changes the resolved text from "A" to "B", the comparison fails and the
    // pane is rebuilt; when the text is equal, only contentDirty forces a rebuild.
    boolean dirty = !ObjectUtils.nullSafeEquals(text, lastContent) || contentDirty;
    if(dirty){
      // Copies the host document's dirty-refs property onto the pane's own document.
      editorPane.getDocument().putProperty("dirty-refs", getDocument().getProperty("dirty-refs"));
      if(dirty) {
        NameResolver localized = namesResolver.scopeFor(refId);
        // The pane's dirty listener gets a resolver scoped to this key, wrapped in a
        // ReferenceNameUpdater.
        ViewUtils.setDirtyListener(editorPane, new ReferenceNameUpdater(localized, refId));
        // Set before setText so the property is already on the document when the text goes in.
        editorPane.getDocument().putProperty("no-break", "true");
        editorPane.setText(text);
        DefaultStyledDocument doc = (DefaultStyledDocument) editorPane.getDocument();
        // Only underline, italic and bold are applied, as character attributes over the whole
        // text; subscript and superscript are handled through getAlignment instead.
        if(underline || italic || bold){
          SimpleAttributeSet attrs = new SimpleAttributeSet();
          StyleConstants.setUnderline(attrs, underline);
          StyleConstants.setItalic(attrs, italic);
          StyleConstants.setBold(attrs, bold);
          doc.setCharacterAttributes(0, doc.getLength(), attrs, false);
        }
      }

      editorPane.invalidate();
      editorPane.setLocation(0,0);
      // The pane is collapsed before it is measured, then grown by one pixel each way; for
      // example, a 40x14 preferred size gives a 41x15 pane.
      editorPane.setSize(0, 0);
      Dimension dimension = editorPane.getPreferredSize();
      dimension.width++;
      dimension.height++;
      editorPane.setSize(dimension);
      contentView = ViewUtils.innerView(editorPane.getUI().getRootView(editorPane));
      lastContent = text;
      View parent = getParent();
      if (parent != null) {
        // Both axes are reported as changed so the parent lays this view out again with the new
        // text's spans.
        parent.preferenceChanged(this, true, true);
      }
      contentDirty = false;
      debug("content-2");
    }
  }


  @Override
  public float getAlignment(int axis) {
    if(contentView != null) {
      debug("getAlignment-1");
      float align = contentView.getAlignment(axis);
      debug("getAlignment-2");
      // Example: a content Y alignment of 0.8 becomes (1 - 0.8) / 2 = 0.1 for subscript,
      // superscript is pinned to 1.0, and X alignment passes through unchanged.
      if(axis == View.Y_AXIS) {
        if(subscript) {
          align = (1.0f - align) / 2.0f;
        }
        else if(superscript) {
          align = 1.0f;
        }
      }
      return align;
    }
    // Defaults before any content exists: left-aligned on X, centred on Y.
    return axis == View.X_AXIS ? 0.0f : 0.5f;
  }

  @Override
  public void paint(Graphics g, Shape allocation) {
    debug("paint-0");
    Rectangle r = allocation instanceof Rectangle ? (Rectangle)allocation : allocation.getBounds();
    // In an editable host, the whole allocation is filled with the foreground color at alpha 20
    // before anything else is drawn.
    if(container instanceof JTextComponent && ((JTextComponent) container).isEditable()){
      g.setColor(RenderUtils.withAlpha(foreground, 20));
      ((Graphics2D)g).fill(allocation);
    }
    if(boxPainter != null){
      boxPainter.paint(g, r.x, r.y, r.width, r.height, this);
    }
    debug("paint-1");
    // Rebuilding here picks up a pending markContentDirty or a newly resolved name; it may call
    // preferenceChanged, so the new size takes effect on a later layout.
    refreshContent();
    debug("paint-2");
    if(contentView != null){
      editorPane.getPreferredSize();
      editorPane.setBounds(r);
      debug("paint-3");
      Container c = getContainer();
      if(c instanceof JTextComponent){
        JTextComponent com = (JTextComponent) c;
        Highlighter h = com.getHighlighter();
        // Layered highlights, such as a selection, are painted across this view's whole model
        // range before the text.
        if(h instanceof LayeredHighlighter){
          ((LayeredHighlighter) h).paintLayeredHighlights(g, getStartOffset(), getEndOffset(),
                                                                       allocation, com, this);
        }
      }
      // Width is at least the preferred span plus one, and height is exactly the preferred span;
      // for example, a preferred width of 60 in a 50-wide allocation paints 61 wide.
      r.width = Math.max((int) getPreferredSpan(View.X_AXIS)+1, r.width);
      r.height = (int) getPreferredSpan(View.Y_AXIS);
      // Fetched again after setBounds so painting uses the view tree that matches the pane's
      // current bounds.
      contentView = ViewUtils.innerView(editorPane.getUI().getRootView(editorPane));
      contentView.paint(g, r);
      debug("paint-4");
    }
  }

  private void debug(String msg) {
  }

  @Override
  public float getMinimumSpan(int axis) {
    if(axis != View.X_AXIS && axis != View.Y_AXIS){
      throw new IllegalArgumentException("Invalid axis: "+axis);
    }
    if(contentView != null){
      return contentView.getMinimumSpan(axis);
    }
    return 0.0f;
  }

  @Override
  public float getPreferredSpan(int axis) {
    if(axis != View.X_AXIS && axis != View.Y_AXIS){
      throw new IllegalArgumentException("Invalid axis: "+axis);
    }
    if(contentView != null){
      // Each axis gets one extra pixel on top of the content's span.
      return contentView.getPreferredSpan(axis) + 1;
    }
    return 0.0f;
  }

  @Override
  public float getMaximumSpan(int axis) {
    // The maximum equals the preferred span, so the parent never stretches this view.
    return getPreferredSpan(axis);
  }

  @Override
  public void setSize(float width, float height) {
    debug("setSize-0");
    super.setSize(width, height);
    if(editorPane != null){
      debug("setSize-1");
      // Keeps the pane's size in step with the view's allocation; the cast drops fractions.
      editorPane.setSize((int)width, (int)height);
      contentView =  ViewUtils.innerView(editorPane.getUI().getRootView(editorPane));
      debug("setSize-2");
    }
  }

  @Override
  public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
    super.changedUpdate(changes, a, f);
    // An attribute change may alter ref-id or styling, so everything is reloaded; the content
    // itself refreshes on the next paint.
    needsRefStyles = true;
    loadRefStyles();
  }

  @Override
  public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
    // A hit in the left half maps to the start offset with backward bias and anything else to the
    // end offset with forward bias, so the reference acts as one caret stop; the allocation must
    // be a Rectangle.
    Rectangle alloc = (Rectangle) a;
    if (x < alloc.x + alloc.width / 2) {
      bias[0] = Position.Bias.Backward;
      return getStartOffset();
    }
    else {
      bias[0] = Position.Bias.Forward;
      return getEndOffset();
    }
  }

  @Override
  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
    int p0 = getStartOffset();
    int p1 = getEndOffset();
    // Any offset from p0 up to but not including p1 maps to a zero-width rectangle at the left
    // edge, and p1 maps to the right edge.
    if((pos >= p0) && (pos <= p1)) {
      Rectangle r = a.getBounds();
      if(pos == p1) {
        r.x += r.width;
      }
      r.width = 0;
      return r;
    }
    throw new BadLocationException(pos + " not in range " + p0 + "," + p1, pos);
  }


  public void markContentDirty() {
    // Only sets the flag; the rebuild happens on the next refreshContent, such as during paint.
    contentDirty = true;
  }

  public void stateChanged(ChangeEvent e) {
    // Any ChangeEvent marks the content dirty, whatever its source.
    markContentDirty();
  }

  @Override
  public void hierarchyInvalidated(DependencyChange changes, DependencyRegistry source) {

  }

  @Override
  public DependencyRegistry getDependencyTracker() {
    return dependencyTracker;
  }

  @Override
  public void detach() {
  }

  int generation;
}
