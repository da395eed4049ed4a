/*
 * Typed factory for canvas objects. It generates uids checked by an IUIDChecker, supplies a
 * controller and renderer per object, tests applicability, and wraps an object as a Rhino
 * Scriptable within a scope.
 */
package rus.sketchpad.model;

import org.mozilla.javascript.Scriptable;

import controller.ObjectController;
import persistence.TypedFactory;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.view.Renderer;

public interface ICanvasObjectFactory extends TypedFactory {
    String generateUid(IUIDChecker checker);

    String getFactoryID();

    ObjectController getController(ICanvasObject object);

    Renderer rendererFor(ICanvasObject object);

    boolean isApplicable(ICanvasObject object);

    Scriptable toScriptable(ICanvasObject object, Scriptable scope);
}
