/*
 * A canvas object that defines a one-variable function through a script. The script lives in the
 * object's own scripting context, eval binds the variable and evaluates the script, and a
 * read-only text pane shows the label. Objects the script refers to are tracked as dependencies: a
 * context change marks the object dirty through ReparseListener, and the next recalculate rebuilds
 * the listeners and registry links. getParents lists dependencies first and inherited parents
 * after them, so the parent-index methods subtract the dependency count before delegating to the
 * base class.
 */
package function.scalar;

import scripting.ExpressionException;
import scripting.ScopeObject;
import scripting.ScriptException;
import scripting.ScriptExpression;
import scripting.ScriptType;
import scripting.ScriptingContext;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.gui.components.helpers.ReadOnlyCaret;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IObjectStateListener;
import rus.sketchpad.model.ParentException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.model.impl.decorative.components.InvalidationReason;
import rus.sketchpad.view.ViewInfo;
import rus.sketchpad.view.styles.ComponentStyle;

import storage.DataReader;
import storage.DataWriter;
import storage.DataException;

@StyleResource(path = "/rus/sketchpad/model/impl/decorative/components/functions/FunctionObject.xml")
public class ScalarFunctionObject extends ComponentObject
        implements ScopeObject, IObjectStateListener
{
  private static final Log log = LogFactory.getLog(ScalarFunctionObject.class);

  private final TextComponentPane editor = new TextComponentPane();

  private final ScriptingContext scriptingContext;

  /**
   * Canvas objects the script currently refers to. updateDependencies rebuilds this list, and
   * ParentList reads it directly.
   */
  final ArrayList dependencies = new ArrayList(10);

  /**
   * True when the dependencies must be rebuilt. It starts true and is set again by attach, by
   * variable renames and by context changes; only updateDependencies clears it.
   */
  transient boolean dirty = true;

  private final ChangeListener changeListener = new ReparseListener(this);

  /**
   * A live view, so getParents returns the same instance each time while its contents follow the
   * dependencies.
   */
  private final List parentList = new ParentList(this);

  private String functionName = "f";

  private String variableName = "x";


  public ScalarFunctionObject(final ScalarFunctionComponent component, final ScriptingContext scriptingContext,
                              final ScriptExpression scriptSource, final String uid,
                              final Vector2D position, final ComponentStyle style,
                              final ViewInfo viewInfo)
  {
    super(component, "scalar-function", "ScalarFunction", uid, position, style, viewInfo);

    editor.setEditable(false);
    editor.setCaret(new ReadOnlyCaret());

    // The object works on its own context obtained from newContext, with itself as scope object
    // and its uid as name. Registering changeListener makes later script changes mark the
    // dependencies dirty.
    this.scriptingContext = scriptingContext.newContext();
    this.scriptingContext.setScopeObject(this);
    this.scriptingContext.setName(uid);
    this.scriptingContext.setScriptSource(scriptSource);
    this.scriptingContext.addChangeListener(changeListener);
  }

  public ScalarFunctionObject(final ScalarFunctionComponent component, final DataReader element)
          throws DataException
  {
    super(component, "scalar-function", "ScalarFunction", element);

    editor.setEditable(false);
    editor.setCaret(new ReadOnlyCaret());

    // The parent context comes from the reader's "scripting-context" object. The source is read
    // from the "source" node, which is the node save writes.
    scriptingContext = ((ScriptingContext) element.getContextObject("scripting-context")).newContext();
    scriptingContext.setScopeObject(this);
    scriptingContext.setName(getUid());

    final ScriptExpression scriptSource = ScriptExpression.read(element.getNode("source"));
    scriptingContext.setScriptSource(scriptSource);
    scriptingContext.addChangeListener(changeListener);
    // The field values "x" and "f" are passed to getString as fallbacks when reading the nodes
    // that save writes.
    variableName = element.getNode("undependent-variable").getString(variableName);
    functionName = element.getNode("label").getString(functionName);
  }

  public String getVariableName()
  {
    validate();
    return variableName;
  }

  public void setVariableName(final String newVariableName)
  {
    // Nothing happens when the name is unchanged. Otherwise the old binding is removed from the
    // context. dirty is set because updateDependencies skips any detected object whose uid equals
    // the variable name, so a rename changes which objects count as dependencies.
    if (!variableName.equals(newVariableName))
    {
      scriptingContext.removeVariable(variableName);
      this.variableName = newVariableName;
      dirty = true;
      invalidate(InvalidationReason.REPARSE);
    }
  }

  public String getFunctionName()
  {
    validate();
    return functionName;
  }

  public void setFunctionName(final String newFunctionName)
  {
    // In this class the function name is used only for the label, so the dependencies are not
    // marked dirty here.
    if (!functionName.equals(newFunctionName))
    {
      this.functionName = newFunctionName;
      invalidate(InvalidationReason.REPARSE);
    }
  }

  @Override
  public void recalculate()
  {
    // The dependencies are brought up to date before the base class recalculates.
    updateDependencies();

    super.recalculate();
  }

  @Override
  public List getParents()
  {
    validate();

    return parentList;
  }

  @Override
  public boolean doesDependOn(final ICanvasObject object)
  {
    // Inherited parents are checked first, then each dependency both directly and transitively.
    if (super.doesDependOn(object))
      return true;

    validate();

    for (Iterator iterator = dependencies.iterator(); iterator.hasNext();)
    {
      final ICanvasObject dependency = (ICanvasObject) iterator.next();

      if (object == dependency || dependency.doesDependOn(object))
        return true;
    }

    return false;
  }

  @Override
  public Class getParentType(int parentIndex)
  {
    validate();

    if (parentIndex < 0)
    {
      throw new IllegalArgumentException("index can't be < 0 but got " + parentIndex);
    }

    final int dependencies = this.dependencies.size();
    if (parentIndex < dependencies)
    {
      return ICanvasObject.class;
    }

    // Example: with 2 dependencies, index 3 becomes index 1 for the base class's parent type.
    if (parentIndex < dependencies + super.getParents().size())
    {
      return super.getParentType(parentIndex - dependencies);
    }

    throw new IllegalArgumentException("index can't be >= " + (dependencies + super.getParents().size()) + " but got " + parentIndex);
  }

  @Override
  public void setParent(final int parentIndex, final ICanvasObject parent) throws ParentException
  {
    // The index uses the combined numbering of getParents, so the dependency count is subtracted
    // before the base class is called.
    super.setParent(parentIndex - dependencies.size(), parent);
  }

  @Override
  public Vector2D transferMovement(final int parentIndex, final Vector2D movement)
  {
    // Movement that arrives through a dependency is discarded; only inherited parents pass
    // movement on.
    if (parentIndex < dependencies.size())
    {
      return Vector2D.ZERO;
    }
    else
    {
      return super.transferMovement(parentIndex - dependencies.size(), movement);
    }
  }

  public ScriptingContext getScriptingContext()
  {
    validate();
    return scriptingContext;
  }

  @Override
  protected JComponent getContentComponent()
  {
    return editor;
  }

  @Override
  protected String getLabel()
  {
    final ScriptExpression scriptSource = scriptingContext.getScriptSource();

    // JavaScript sources get only the signature, e.g. f(x); other sources are converted to
    // expression form and shown as a formula.
    if (scriptSource.getType() == ScriptType.JAVA_SCRIPT)
    {
      return String.format("<html><body>%1$s(%2$s)</body></html>", functionName, variableName);
    }
    else
    {
      try
      {
        final String formula = scriptSource.toSource(ScriptType.EXPRESSION);
        // Example: the names f and x with the formula x*x give formula="f(x) = x*x".
        return String.format("<html><body><formula formula=\"%1$s(%2$s) = %3$s\" ></body></html>",
                functionName, variableName, formula);
      }
      catch (ExpressionException e)
      {
        // If the conversion fails, the error is logged and the label falls back to the plain
        // signature.
        log.error(scriptSource, e);
        return String.format("<html><body>%1$s(%2$s)</body></html>", functionName, variableName);
      }
    }
  }

  /**
   * Evaluate function for given value of the undependent variable
   * @param value -- the undependent variable value
   * @return -- the function value
   */
  public double eval(final double value)
  {
    validate();

    try
    {
      // The argument is bound under the current variable name before evaluation, and the context
      // converts the result to a double. A ScriptException is logged and rethrown unchecked, so
      // callers see a RuntimeException.
      scriptingContext.setVariable(variableName, Double.valueOf(value));

      final Object scalar = scriptingContext.evaluate();

      return scriptingContext.toDouble(scalar);
    }
    catch (ScriptException e)
    {
      log.error("Error in script", e);
      throw new RuntimeException(e);
    }
  }

  protected void updateDependencies()
  {
    // Nothing is done unless the dependencies were marked dirty.
    if (dirty)
    {
      final DependencyRegistry registry = getDependencyTracker();

      // Each old dependency loses this object's state listener and both registry links: this
      // object's registry drops it as PARENT, and its registry drops this object as CHILD.
      for (Iterator iterator = dependencies.iterator(); iterator.hasNext();)
      {
        final ICanvasObject canvasObject = (ICanvasObject) iterator.next();
        canvasObject.removeStateChangeListener(this);

        final DependencyRegistry tracker = canvasObject.getDependencyTracker();
        registry.removeDependency(DependencyChange.PARENT, tracker);
        tracker.removeDependency(DependencyChange.CHILD, registry);
      }

      dependencies.clear();

      // The values of the context's detected-dependency map are the canvas objects the script
      // refers to.
      final Set detectedDependencies = scriptingContext.getDetectedDependencies().entrySet();
      for (Iterator iterator = detectedDependencies.iterator(); iterator.hasNext();)
      {
        final Map.Entry entry = (Map.Entry) iterator.next();
        final ICanvasObject cObject = (ICanvasObject) entry.getValue();

        // A detected object whose uid equals the variable name is skipped and not tracked.
        if (!variableName.equals(cObject.getUid()))
        {
          // Registration mirrors the removal above, so the next rebuild undoes exactly these
          // links.
          cObject.addStateChangeListener(this);

          final DependencyRegistry tracker = cObject.getDependencyTracker();
          registry.addDependency(DependencyChange.PARENT, tracker);
          tracker.addDependency(DependencyChange.CHILD, registry);

          dependencies.add(cObject);
        }
      }

      dirty = false;
    }
  }

  @Override
  public void attach(final IFrame frame)
  {
    super.attach(frame);
    // Setting dirty makes the next recalculate rebuild the dependencies after attaching; the
    // context is then activated.
    dirty = true;
    scriptingContext.activate();
  }

  @Override
  public void detach()
  {
    super.detach();
    scriptingContext.detach();
  }

  @Override
  public void save(final DataWriter element) throws DataException
  {
    super.save(element);

    // Writes the same three nodes that the reading constructor loads.
    element.createNode("source").put(scriptingContext.getScriptSource());
    element.createNode("undependent-variable").putString(variableName);
    element.createNode("label").putString(functionName);
  }

  @Override
  public void objectUidChanged(final ICanvasObject object, final String oldUid, final String newUid)
  {
    final ScriptExpression scriptSource = scriptingContext.getScriptSource();

    try
    {
      // The script is rewritten so references under the old uid use the new one. If rewriting
      // fails, the source stays as it was; the object is invalidated either way.
      scriptingContext.setScriptSource(scriptSource.replaceNames(Collections.singletonMap(oldUid, newUid)));
    }
    catch (ExpressionException e)
    {
    }

    invalidate();
  }

  @Override
  public void objectUidChanging(final ICanvasObject object, final String oldUid, final String newUid)
          throws PropertyVetoException
  {
  }

  /**
   * Any structural or state change in a watched object invalidates this function.
   */
  @Override
  public void hierarchyChanged(final ICanvasObject object, final ICanvasObject oldParent,
                               final ICanvasObject newParent)
  {
    invalidate();
  }

  @Override
  public void hierarchyChanged(final ICanvasObject object)
  {
    invalidate();
  }

  @Override
  public void objectChanged(final ICanvasObject object)
  {
    invalidate();
  }
  //
  // Gives ParentList access to the inherited parents
  //
  List getInheritedParents()
  {
    // Returns the base class's parents, without the dependencies that getParents puts in front of
    // them.
    return super.getParents();
  }
}
