/*
 * Script wrapper that lets scripts call a scalar function object. A call converts its first
 * argument to a number and returns the function's value; construction returns null.
 */
package function.scalar;

import scriptable.CanvasObjectScriptable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

class ScalarFunctionScriptable extends CanvasObjectScriptable implements Function
{
  private final ScalarFunctionObject function;

  public ScalarFunctionScriptable(Scriptable scope, ScalarFunctionObject function)
  {
    super(scope, function);

    this.function = function;
  }

  public Object call(Context context, Scriptable scope, Scriptable scriptable, Object[] args)
  {
    // At least one argument is required, and any further arguments are ignored. Example: f(2)
    // evaluates the function at 2.0.
    final double d = Context.toNumber(args[0]);

    return new Double(function.eval(d));
  }

  public Scriptable construct(Context context, Scriptable scope, Object[] objects)
  {
    return null;
  }
}
