/*
 * Supplies the beans of the applet flavour of the program by building each one in plain Java on
 * first request, with no container. getBean goes to getOrCreateBean, which returns an object
 * cached in idToBean or else calls createBean. createBean matches the id against a chain of names
 * and resolves each dependency through nested getOrCreateBean calls before building and caching
 * the bean, so asking for "application" builds the whole object graph in dependency order. Every
 * branch logs how long it took and the time elapsed since the initializer was constructed.
 */
package rus.sketchpad.gui.initializers.impl;

import actions.ActionDispatcher;

import app.tools.ScriptContext;

import circles.CirclesComponent;

import conics.ConicsComponent;

import controllers.AngleController;
import controllers.ArcController;
import controllers.AreaController;
import controllers.BisectorController;
import controllers.CalculationController;
import controllers.CaptionController;
import controllers.CircleController;
import controllers.ColorController;
import controllers.CoordinatesController;
import app.tools.DeleteCommand;
import controllers.DilationController;
import controllers.DistanceController;
import controllers.EquationController;
import controllers.ExpressionOperatorController;
import controllers.HideController;
import controllers.IntersectionController;
import controllers.LabelController;
import controllers.MeasureController;
import controllers.MidpointController;
import controllers.ParallelController;
import controllers.ParameterController;
import controllers.PerpendicularController;
import controllers.PolygonController;
import controllers.RayController;
import controllers.ReflectionController;
import controllers.RegularPolygonController;
import controllers.RotationController;
import controllers.SegmentController;
import controllers.ShowController;
import controllers.SlopeController;
import controllers.StyleController;
import controllers.TranslationController;
import controllers.VectorController;

import curves.CurveEnvironment;
import curves.CurvesComponent;

import drawing.HighlightController;
import drawing.LineController;
import drawing.LocusController;
import drawing.PointController;
import drawing.TraceController;

import editing.CopyController;
import editing.CutController;
import editing.PasteController;
import editing.UndoController;

import environment.ToolEnvironment;

import evaluation.EvaluationModule;

import function.scalar.ScalarFunctionComponent;

import geometry.GeometryComponent;

import glue.GlueComponent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import kernel.KernelModule;

import label.LabelComponent;

import macros.MacroLibrary;
import macros.MacroModule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.CommandManager;
import org.pietschy.command.ComponentFactory;

import persistence.XmlSettingsSource;

import polygons.PolygonsComponent;

import resource.ClassPathResource;

import rus.sketchpad.global.GlobalFactory;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.global.ViewManager;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.gui.commands.CommandRegistry;
import rus.sketchpad.gui.initializers.IProgramInitializer;
import rus.sketchpad.gui.initializers.InitializerFactory;
import rus.sketchpad.helpers.scripting.rhino.RhinoEngine;
import scripting.ScriptingContext;
import rus.sketchpad.model.dependencies.DependencyChainFactory;
import rus.sketchpad.model.impl.decorative.components.DecorationsComponent;
import rus.sketchpad.model.impl.decorative.components.ShapesComponent;
import rus.sketchpad.model.impl.decorative.stroke.StrokeComponent;
import rus.sketchpad.model.impl.geom.lines.LinesComponent;
import rus.sketchpad.view.CommandManagerFactory;

import settings.ApplicationSettings;
import settings.ConstructionDefaults;
import settings.SketchpadSettings;

import tools.CompassTool;
import tools.DragTool;
import tools.EraserTool;
import tools.HandTool;
import app.tools.HelpTool;
import tools.InfoTool;
import tools.LassoTool;
import tools.MarkerTool;
import tools.PanTool;
import tools.PickTool;
import tools.PointTool;
import tools.RotateTool;
import tools.ScriptTool;
import tools.ScrollTool;
import app.tools.SelectTool;
import tools.StraightedgeTool;
import tools.TextTool;
import tools.ZoomTool;

import transform.TransformationTool;

import vectors.VectorEnvironment;

public class FastAppletInitializer implements IProgramInitializer {

    /**
     * Accepts only the applet type, compared with equals on the given string.
     */
    public boolean isApplicationTypeSupported(String applicationType) {
        return applicationType.equals(InitializerFactory.APPLICATION_TYPE_APPLET);
    } // isApplicationTypeSupported()

    /**
     * Left empty because all construction happens lazily in getBean.
     */
    public void doInitialize() throws Exception {
    } // doInitialize()

    /**
     * Rethrows any checked exception from bean construction wrapped in a RuntimeException, so
     * callers of this method need no throws clause.
     */
    public Object getBean(String id) {
        try {
            return getOrCreateBean(id);
       } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    } // getBean()
    
    /**
     * Builds the bean for one id, returning null for an unknown id. A built bean is stored in
     * idToBean before it is returned, apart from the two setup-only ids. Because nested
     * getOrCreateBean calls come first, a bean's logged time includes the creation of any
     * dependencies it triggered. The dependencies shown form no cycle, so the recursion ends.
     */
    protected Object createBean(String id) throws Exception {
        if (id.equals("message-resources")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean message-resources ");
            // Not cached in idToBean, so each request for "message-resources", for example from
            // both "resource-bundle" and "macro-library", runs loadResources again and returns a
            // new marker.
            SketchpadResources.loadResources("resources/message_resources", "resources/icon_resources");
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            // A SetupMarker is returned so that this setup-only id still yields a non-null bean.
            return new SetupMarker(this);
        } else if (id.equals("dependency-chain-factory-conf")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean dependency-chain-factory-conf ");
            // Like "message-resources", this id is not cached, so every request repeats the setup
            // call with the same chain class name.
            DependencyChainFactory.setup("rus.sketchpad.model.dependencies.chainImplementations.DependencyChain1");
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return new SetupMarker(this);
        } else if (id.equals("global-factory")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean global-factory ");
            // Runs the dependency-chain setup before any module or component below is constructed.
            getOrCreateBean("dependency-chain-factory-conf");
            // The first list holds the three modules and the second the fifteen components; both
            // are fixed here rather than configured.
            GlobalFactory gf = new GlobalFactory(
                Arrays.asList(new Object[] { new KernelModule(), new EvaluationModule(), new MacroModule() }),
                Arrays.asList(new Object[] {
                    new GeometryComponent(), new LinesComponent(),
                    new PolygonsComponent(),
                    new VectorEnvironment(),
                    new CirclesComponent(),
                    new ConicsComponent(),
                    new LabelComponent(),
                    new StrokeComponent(),
                    new CurveEnvironment(),
                    new CurvesComponent(),
                    new GlueComponent(),
                    new DecorationsComponent(),
                    new ShapesComponent(),
                    new ScalarFunctionComponent(),
                    new ToolEnvironment(),
                 }));
            // Caching happens only after construction completes, so a nested request for this same
            // id during construction would start a second build.
            idToBean.put("global-factory", gf);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return gf;
        } else if (id.equals("settings")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean settings ");
            // Settings are read from the classpath XML file and tied to the global factory, which
            // is created first if needed.
            SketchpadSettings s = new SketchpadSettings(
                new XmlSettingsSource(new ClassPathResource("/resources/applet-settings.xml")),
                (GlobalFactory)getOrCreateBean("global-factory")
            );
            idToBean.put("settings", s);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return s;
        } else if (id.equals("construction-defaults")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean construction-defaults ");
            ConstructionDefaults cd = new ConstructionDefaults((SketchpadSettings)getOrCreateBean("settings"));
            idToBean.put("construction-defaults", cd);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return cd;
        } else if (id.equals("application-settings")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean application-settings ");
            ApplicationSettings as = new ApplicationSettings((SketchpadSettings)getOrCreateBean("settings"));
            idToBean.put("application-settings", as);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return as;
        } else if (id.equals("mode-settings")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean mode-settings ");
            ModeSettings ms = new ModeSettings(false);
            idToBean.put("mode-settings", ms);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return ms;
        } else if (id.equals("resource-bundle")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean resource-bundle ");
            // Resources must be loaded before getResourceBundle is read, hence the explicit
            // request for the setup-only bean.
            getOrCreateBean("message-resources");
            ResourceBundle rb = SketchpadResources.getResourceBundle();
            idToBean.put("resource-bundle", rb);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return rb;
        } else if (id.equals("macro-library")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean macro-library ");
            getOrCreateBean("message-resources");
            // The macro library needs the message resources loaded and the global factory built,
            // and reads its macros from the classpath file.
            MacroLibrary ml = new MacroLibrary(
                (GlobalFactory)getOrCreateBean("global-factory"),
                new ClassPathResource("/resources/macro.mcr")
            );
            idToBean.put("macro-library", ml);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return ml;
        } else if (id.equals("scripting-context")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean scripting-context ");
            ScriptingContext sc = new ScriptingContext(
                "global",
                -1, false,                
                null,
                new RhinoEngine());
            // The global script comes from a classpath resource attached after the context is
            // constructed.
            sc.setScriptSourceResource(new ClassPathResource("/resources/global.js"));
            idToBean.put("scripting-context", sc);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return sc;
        } else if (id.equals("main-panel")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean main-panel ");
            rus.sketchpad.gui.MainPanel mp = new rus.sketchpad.gui.MainPanel(
                (ModeSettings)getOrCreateBean("mode-settings"),
                false
            );
            idToBean.put("main-panel", mp);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return mp;
        } else if (id.equals("command-manager-template")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean command-manager-template ");
            // The template command manager is built from the resource bundle and the
            // CommandRegistry singleton, and is later handed to the view manager.
            CommandManager cm = CommandManagerFactory.createCommandManager(
                (ResourceBundle)getOrCreateBean("resource-bundle"),
                true,
                new rus.sketchpad.gui.commands.CommandOptions(
                    false,
                    true
                ),
                CommandRegistry.getInstance(),
                new ComponentFactory()
            );
            idToBean.put("command-manager-template", cm);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return cm;
        } else if (id.equals("action-dispatcher")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean action-dispatcher ");
            // The workbook is resolved before the view manager, which would otherwise have created
            // it itself. Both are cached, so the view manager's own request for "workbook" reuses
            // the same instance.
            ActionDispatcher ad = new ActionDispatcher(
                (Workbook)getOrCreateBean("workbook"),
                (ViewManager)getOrCreateBean("view-manager")
            );
            // One controller instance per command or tool; the dispatcher receives them as a list.
            ad.setActionControllers(Arrays.asList(new Object[] {
               new PointController(),
               new SegmentController(),
               new RayController(),
               new LineController(),
               new CircleController(),
               new ArcController(),
               new MidpointController(),
               new IntersectionController(),
               new PerpendicularController(),
               new ParallelController(),
               new BisectorController(),
               new PolygonController(),
               new VectorController(),
               new RegularPolygonController("regularpolygon", "undo.create.regularpolygon", 0),
               new RegularPolygonController("3polygon", "undo.create.3polygon", 3),
               new RegularPolygonController("4polygon", "undo.create.4polygon", 4),
               new RegularPolygonController("6polygon", "undo.create.6polygon", 6),
               new LocusController(),
               new ReflectionController(),
               new RotationController(),
               new DilationController(),
               new TranslationController(),
               new MeasureController(),
               new DistanceController(),
               new AngleController(),
               new AreaController(),
               new TraceController(),
               new SlopeController(),
               new CoordinatesController(),
               new EquationController(),
               new CalculationController(),
               new HighlightController(),
               new ParameterController(),
               new LabelController(),
               new CaptionController(),
               new HideController(),
               new ShowController(),
               new ColorController(),
               new StyleController(),
               new ExpressionOperatorController("expression-plus", "+",
            	"cursors.calculation-plus-1", "controllers.expression.plus-1",
        		"cursors.calculation-plus-2", "controllers.expression.plus-2"),
        		new ExpressionOperatorController("expression-minus", "-",
			    "cursors.calculation-minus-1", "controllers.expression.minus-1",
			    "cursors.calculation-minus-2", "controllers.expression.minus-2"),
			    new ExpressionOperatorController("expression-mul", "*",
			    "cursors.calculation-mul-1", "controllers.expression.mul-1",
			    "cursors.calculation-mul-2", "controllers.expression.mul-2"),
			    new ExpressionOperatorController("expression-div", "/",
			    "cursors.calculation-div-1", "controllers.expression.div-1",
			    "cursors.calculation-div-2", "controllers.expression.div-2"),
               new DeleteCommand(),
               new CutController(),
               new CopyController(),
               new PasteController(),
               new UndoController(),
               new TransformationTool(),
               new SelectTool(),               
               new HelpTool(),
               new PointTool(),
               new ScriptTool(
                   new WorkbookScriptContext(this)),
               new CompassTool(),
               new StraightedgeTool(),
               new TextTool(),
               new MarkerTool(),
               new ZoomTool(),
               new PanTool(),
               new ScrollTool(),
               new RotateTool(),
               new DragTool(),
               new EraserTool(),
               new HandTool(),
               new LassoTool(),
               new InfoTool(),
               new PickTool(),
            }));
            // The commands only the application joins (FastApplicationInitializer) do nothing here;
            // the application's controllers put enabled commands in their place.
            String[] applicationCommands = {"export-as-applet", "function", "object-scripts", "properties",
                    "sheet-properties", "construction-defaults"};
            for (int i = 0; i < applicationCommands.length; i++) {
                // Each id must be known to the dispatcher's command manager, because the returned
                // command is used without a null check.
                ad.getCommandManager().getCommand(applicationCommands[i]).setEnabled(false);
            }
            idToBean.put("action-dispatcher", ad);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return ad;
        } else if (id.equals("workbook")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean workbook ");
            // Needs the macro library, mode settings, construction defaults and scripting context,
            // which are built first if they are not yet cached.
            Workbook wb = new Workbook(
                (MacroLibrary)getOrCreateBean("macro-library"),
                (ModeSettings)getOrCreateBean("mode-settings"),
                (ConstructionDefaults)getOrCreateBean("construction-defaults"),
                (ScriptingContext)getOrCreateBean("scripting-context")
            );
            idToBean.put("workbook", wb);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return wb;
        } else if (id.equals("view-manager")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean view-manager ");
            // Ties the workbook and settings to the command template, the key binding, command
            // definition and applet layout XML files on the classpath, and the main panel.
            ViewManager vm = new ViewManager(
                (Workbook)getOrCreateBean("workbook"),
                (ApplicationSettings)getOrCreateBean("application-settings"),
                (CommandManager)getOrCreateBean("command-manager-template"),
                new ClassPathResource("/rus/sketchpad/gui/keybindings.xml"),
                new ClassPathResource("/rus/sketchpad/gui/commands-definition.xml"),
                new ClassPathResource("/rus/sketchpad/gui/commands-layout.applet.xml"),
                (rus.sketchpad.gui.MainPanel)getOrCreateBean("main-panel"),
                true,
                false
            );
            idToBean.put("view-manager", vm);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return vm;
        } else if (id.equals("application")) {
            long jt_mark1 = System.currentTimeMillis();
            log.info("Creating bean application ");
            // The root bean: requesting it pulls in every cached bean it takes, which together
            // with their dependencies is every id handled above.
            SketchpadApplication app = new SketchpadApplication(
                (GlobalFactory)getOrCreateBean("global-factory"),
                (ViewManager)getOrCreateBean("view-manager"),
                (Workbook)getOrCreateBean("workbook"),
                (ActionDispatcher)getOrCreateBean("action-dispatcher"),
                (SketchpadSettings)getOrCreateBean("settings"),
                (ConstructionDefaults)getOrCreateBean("construction-defaults"),
                (ApplicationSettings)getOrCreateBean("application-settings"),
                (ModeSettings)getOrCreateBean("mode-settings"),
                (ScriptingContext)getOrCreateBean("scripting-context"),
                true
            );
            idToBean.put("application", app);
            long jt_mark2 = System.currentTimeMillis();
            log.info("Bean created in " + (jt_mark2 - jt_mark1) + "ms; application startup time so far = " + (jt_mark2 - startedAt));
            return app;
        }
        
        return null;
    }// end of createBean(String)
    
    /**
     * Cache lookup by id. Because a null entry counts as absent, ids whose createBean result is
     * never stored are built again on every call. Progress is printed to standard output in
     * addition to the log.
     */
    private Object getOrCreateBean(String id) throws Exception {
        System.out.print("Looking for bean " + id + ": ");
        Object bean = idToBean.get(id);
        if (null != bean) {
            System.out.println("the bean has already been created.");
            return bean;
        } else {
            System.out.println("the bean has not been previously created.");
            return createBean(id);
        }
    }// end of getOrCreateBean(String)
    
    /**
     * startedAt is taken here, so the "startup time so far" in the logs counts from construction
     * of this initializer.
     */
    public FastAppletInitializer() {
        // The initial capacity is well above the fourteen ids that are cached.
        idToBean = new HashMap(64);
        this.startedAt = System.currentTimeMillis();
    }
    
    private Map idToBean;

    private long startedAt;

    private static final Log log = LogFactory.getLog(FastAppletInitializer.class);

    /**
     * The script tool's view of the application: the active sheet of the initializer's workbook, looked
     * up when asked, as the workbook is made after the tool.
     */
    static class WorkbookScriptContext extends ScriptContext {
        /**
         * The initializer that is asked for the workbook on each call.
         */
        final IProgramInitializer owner;

        WorkbookScriptContext(IProgramInitializer initializer) {
            owner = initializer;
        }

        /**
         * The workbook is fetched through the owner's getBean, cached after its first creation,
         * and its current active sheet is returned. Any failure is rethrown as an
         * IllegalStateException, around the RuntimeException that getBean already produces.
         */
        public ISheet getActiveSheet() {
            try {
                return ((IWorkbook) owner.getBean("workbook")).getActiveSheet();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * An empty token returned for ids that only perform setup. It keeps a reference to the
     * initializer that made it.
     */
    static class SetupMarker {

        SetupMarker(FastAppletInitializer initializer) {
            owner = initializer;
        }

        final FastAppletInitializer owner;

    } //class SetupMarker

} //class FastAppletInitializer
