/*
 * Dialog controller whose only addition is an objectFilter parameter: a StraitRefsObjectsFilter
 * built from the edited canvas object and the IPointObject type. A fresh map holding this single
 * entry is returned on each call.
 */
package rus.sketchpad.gui.dialogs.objects;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;

public class ReflectedGlueViewController extends ViewController
{

    public ReflectedGlueViewController(JComponent view)
    {
        super(view);
    }

    @Override
    public Map getAdditionalParameters()
    {
        ICanvasObject object = getCanvasObject();
        Map map = new HashMap();
        map.put("objectFilter", new StraitRefsObjectsFilter(object, IPointObject.class));
        return map;
    }
}
