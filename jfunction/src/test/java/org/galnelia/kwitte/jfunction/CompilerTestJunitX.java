/*
 * Runs the compiler tests under the JTiger framework: main builds a runner configuration that
 * names only this class and the "samples" category, runs it, and prints each test's result type
 * and message. The single test compiles the constant "3" and checks that it evaluates to 3.0.
 */
package org.galnelia.kwitte.jfunction;

import org.galnelia.kwitte.jfunction.FunctionFormatException;
import org.jtiger.assertion.Basic;
import org.jtiger.framework.Category;
import org.jtiger.framework.FixtureResult;
import org.jtiger.framework.FixtureResults;
import org.jtiger.framework.FixturesRunner;
import org.jtiger.framework.FixturesRunnerConfig;
import org.jtiger.framework.FixturesRunnerConfigFactory;
import org.jtiger.framework.FixturesRunnerFactory;
import org.jtiger.framework.ReadOnlyArrayFactory;
import org.jtiger.framework.RunnerException;
import org.jtiger.framework.Test;
import org.jtiger.framework.TestResult;

public class CompilerTestJunitX {
	public static void main(String[] args) throws RunnerException {
    	System.out.println("trying ...");
    	Class<?>[] fixtureClasses = new Class[] { 
    			
    			CompilerTestJunitX.class
    		} ;
    	
    			
    	System.out.println("made it!");
    	// Only the classes in fixtureClasses are run. The last argument restricts the run to tests
    	// tagged "samples", which is why testConstant carries that category.
    	FixturesRunnerConfig config = FixturesRunnerConfigFactory.newFixturesRunnerConfig(
    			ReadOnlyArrayFactory.newReadOnlyArray(fixtureClasses), null, null, false, new String[] {"samples"});
    	FixturesRunner runner = FixturesRunnerFactory.newFixturesRunner();
    	FixtureResults results = runner.run( config );
    	// Results are nested: one FixtureResult per fixture class, each holding one TestResult per
    	// test method.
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
