package test;

import org.galnelia.kwitte.jfunction.FunctionFormatException;
import org.galnelia.kwitte.jfunction.compiler.InfixCompiler;
import org.galnelia.kwitte.jfunction.compiler.TermCompiler;
import org.galnelia.kwitte.jfunction.lexer.InfixLexer;
import org.galnelia.kwitte.jfunction.lexer.Lexer;
import org.junitx.assertion.Basic;
import org.junitx.framework.Category;
import org.junitx.framework.FixtureResult;
import org.junitx.framework.FixtureResults;
import org.junitx.framework.FixturesRunner;
import org.junitx.framework.FixturesRunnerConfig;
import org.junitx.framework.FixturesRunnerConfigFactory;
import org.junitx.framework.FixturesRunnerFactory;
import org.junitx.framework.ReadOnlyArrayFactory;
import org.junitx.framework.RunnerException;
import org.junitx.framework.Test;
import org.junitx.framework.TestResult;

/**
 * Runs the compiler samples through the junitx fixtures runner rather than through JUnit 3.
 */
public class CompilerTestJunitX {
	/**
	 * This class is the only fixture. The trailing category array limits the run to tests tagged
	 * "samples", so a new test needs that category to be picked up.
	 */
	public static void main(String[] args) throws RunnerException {
    	System.out.println("trying ...");
    	Class<?>[] fixtureClasses = new Class[] { 
    			
    			CompilerTestJunitX.class
    		} ;
    	
    			
    	System.out.println("made it!");
    	FixturesRunnerConfig config = FixturesRunnerConfigFactory.newFixturesRunnerConfig(
    			ReadOnlyArrayFactory.newReadOnlyArray(fixtureClasses), null, null, false, new String[] {"samples"});
    	FixturesRunner runner = FixturesRunnerFactory.newFixturesRunner();
    	FixtureResults results = runner.run( config );
    	// Results nest per fixture and then per test. Each printed line shows a test's result type
    	// and message.
    	for (FixtureResult result : results ) {
    	 for (TestResult tr : result) {
    		 System.out.println((tr.getTestResultType()+" : "+tr.getMessage()));
    	 }
    	}
	}
	
	@Test
	@Category("samples")
	public void testConstant() throws FunctionFormatException {
		Lexer l = new InfixLexer("3");
		TermCompiler c = new InfixCompiler(l);
		Basic.assertEqual(3.0,c.compile().evaluate( 0.0));
	}
}
