/*
 * Component type for scalar functions. It registers the type names it handles, rebuilds function
 * objects from stored data, and supplies the editing controller and the script wrapper for each
 * object. Every method that takes a canvas object casts it to ScalarFunctionObject.
 */
package function.scalar;

import hittest.BorderTool;
import hittest.ExpressionTool;

import java.util.HashSet;
import java.util.Set;

import org.mozilla.javascript.Scriptable;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.AbstractComponent;

import storage.DataReader;
import storage.DataException;

public class ScalarFunctionComponent extends AbstractComponent
{
  /**
   * Set of function component types
   */
  private static final Set FUNCTION_TYPES;

  /**
   * Both type names reach the base component through the constructor.
   */
  static
  {
    FUNCTION_TYPES = new HashSet(10);
    FUNCTION_TYPES.add("scalar-function");
    FUNCTION_TYPES.add("scalar-function-glue");
  }

  public ScalarFunctionComponent()
  {
    super("ScalarFunction", "component-scalar-function", FUNCTION_TYPES);
  }

  @Override
  public BorderTool createController(final ICanvasObject object)
  {
    return new ExpressionTool(this, (ScalarFunctionObject) object);
  }

  /**
   * Only "scalar-function" builds an object here, and that object reads its own fields from the
   * same element.
   */
  public Object load(final DataReader element) throws DataException
  {
    final String type = element.getAttribute("type");

    // Any other type, including a missing attribute (null), is rejected with
    // IllegalArgumentException rather than DataException.
    if ("scalar-function".equals(type))
      return new ScalarFunctionObject(this, element);
    else
      throw new IllegalArgumentException("Unknown type '" + type + "'");
  }

  @Override
  public boolean supportsScripting(final ICanvasObject object)
  {
    return true;
  }

  @Override
  public Scriptable getScriptable(final ICanvasObject object, final Scriptable scope)
  {
    // The wrapper lets scripts call this function with a number, as in f(2).
    return new ScalarFunctionScriptable(scope, (ScalarFunctionObject) object);
  }
}
