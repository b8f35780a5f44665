/*
 * Builds the nodes of an evaluable expression tree: each factory method wraps its operand Terms in
 * a private node whose evaluate first evaluates those operands at the same x, then applies one
 * Math operation. Nothing is cached, so every evaluate walks the whole tree again. Constant and
 * Variable are the leaves. Sin, cos and tan read their argument in degrees, while the other
 * functions use Math's conventions unchanged.
 */
package org.galnelia.kwitte.jfunction;

final class TermFactory {
	/**
	 * Private constructor: only the static methods are used.
	 */
	private TermFactory() {
		super();
	}
	
	public static Term abs(final Term argument) {
		return new Abs(argument);
	}
	
	public static Term acos(final Term argument) {
		return new Acos(argument);
	}
	
	public static Term add(final Term f1, final Term f2) {
		return new Add(f1, f2);
	}

	public static Term asin(final Term argument) {
		return new Asin(argument);
	}
	
	public static Term atan(final Term argument) {
		return new Atan(argument);
	}
	
	public static Term ceil(final Term argument) {
		return new Ceil(argument);
	}
	
	public static Term constant(final double value) {
		return new Constant(value);
	}
	
	public static Term cos(final Term argument) {
		return new Cos(argument);
	}
	
	public static Term cosh(final Term argument) {
		return new Cosh(argument);
	}
	
	public static Term div(final Term f1, final Term f2) {
		return new Div(f1, f2);
	}
	
	public static Term exp(final Term argument) {
		return new Exp(argument);
	}
	
	public static Term floor(final Term argument) {
		return new Floor(argument);
	}
	
	public static Term ln(final Term argument) {
		return new Ln(argument);
	}
	
	public static Term mod(final Term f1, final Term f2) {
		return new Mod(f1, f2);
	}

	/**
	 * Also used by the compiler for prefix minus, as a product with the constant -1.
	 */
	public static Term mul(final Term f1, final Term f2) {
		return new Mul(f1, f2);
	}
	
	public static Term pow(final Term f1, final Term f2) {
		return new Pow(f1, f2);
	}
	
	public static Term round(final Term argument) {
		return new Round(argument);
	}
	
	public static Term signum(final Term argument) {
		return new Signum(argument);
	}
	
	public static Term sin(final Term argument) {
		return new Sin(argument);
	}
	
	public static Term sinh(final Term argument) {
		return new Sinh(argument);
	}
	
	public static Term sqrt(final Term argument) {
		return new Sqrt(argument);
	}
	
	public static Term sub(final Term f1, final Term f2) {
		return new Sub(f1, f2);
	}
	
	public static Term tan(final Term argument) {
		return new Tan(argument);
	}

	public static Term tanh(final Term argument) {
		return new Tanh(argument);
	}

	/**
	 * Every occurrence of x in a term gets its own Variable node, and each returns the argument
	 * passed to evaluate.
	 */
	public static Term variable() {
		return new Variable();
	}

	/**
	 * abs(-3) gives 3.
	 */
	private static final class Abs implements Term {
		private final Term argument;
		
		Abs(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.abs(argument.evaluate(x));
		}
	}
	
	/**
	 * Returns radians without conversion to degrees, so acos 0 gives about 1.5708; arguments
	 * outside -1 to 1 give NaN.
	 */
	private static final class Acos implements Term {
		private final Term argument;
		
		Acos(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.acos(argument.evaluate(x));
		}
	}	
	
	private static final class Add implements Term {
		private final Term f1;
		private final Term f2;
		
		Add(final Term f1, final Term f2) {
			this.f1 = f1;
			this.f2 = f2;
		}
		
		@Override
		public double evaluate(final double x) {
			return f1.evaluate(x) + f2.evaluate(x);
		}
	}

	/**
	 * The result is in radians: asin 1 gives about 1.5708.
	 */
	private static final class Asin implements Term {
		private final Term argument;
		
		Asin(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.asin(argument.evaluate(x));
		}
	}	
	
	private static final class Atan implements Term {
		private final Term argument;
		
		Atan(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.atan(argument.evaluate(x));
		}
	}
	
	/**
	 * Rounds toward positive infinity: ceil(-1.5) gives -1.
	 */
	private static final class Ceil implements Term {
		private final Term argument;
		
		Ceil(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.ceil(argument.evaluate(x));
		}
	}

	/**
	 * Ignores x and returns the value fixed at compile time.
	 */
	private static final class Constant implements Term {
		private final double value;
		
		Constant(final double value) {
			this.value = value;
		}
		
		@Override
		public double evaluate(final double x) {
			return value; 
		}
	}

	private static final class Cos implements Term {
		private final Term argument;
		
		Cos(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			// The argument is read in degrees: cos 60 gives 0.5, up to rounding.
			return Math.cos(Math.toRadians(argument.evaluate(x)));
		}
	}
	
	private static final class Cosh implements Term {
		private final Term argument;
		
		Cosh(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.cosh(argument.evaluate(x));
		}
	}
	
	/**
	 * Uses double division, so nothing throws: 1/0 gives Infinity and 0/0 gives NaN.
	 */
	private static final class Div implements Term {
		private final Term f1;
		private final Term f2;

		Div(final Term f1, final Term f2) {
			this.f1 = f1;
			this.f2 = f2;
		}
		
		@Override
		public double evaluate(final double x) {
			return f1.evaluate(x) / f2.evaluate(x);
		}
	}

	/**
	 * Overflows to Infinity once the argument exceeds about 709.78.
	 */
	private static final class Exp implements Term {
		private final Term argument;
		
		Exp(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.exp(argument.evaluate(x));
		}
	}
	
	/**
	 * floor(-1.5) gives -2.
	 */
	private static final class Floor implements Term {
		private final Term argument;
		
		Floor(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.floor(argument.evaluate(x));
		}
	}
	
	/**
	 * Natural logarithm: ln 0 gives -Infinity, and a negative argument gives NaN.
	 */
	private static final class Ln implements Term {
		private final Term argument;

		Ln(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.log(argument.evaluate(x));
		}
	}

	/**
	 * Java's floating-point remainder keeps the sign of the left operand: -7%3 gives -1, and any
	 * x%0 gives NaN.
	 */
	private static final class Mod implements Term {
		private final Term f1;
		private final Term f2;
		
		Mod(final Term f1, final Term f2) {
			this.f1 = f1;
			this.f2 = f2;
		}

		@Override
		public double evaluate(final double x) {
			return f1.evaluate(x) % f2.evaluate(x);
		}
	}
	
	private static final class Mul implements Term {
		private final Term f1;
		private final Term f2;

		Mul(final Term f1, final Term f2) {
			this.f1 = f1;
			this.f2 = f2;
		}
		
		@Override
		public double evaluate(final double x) {
			return f1.evaluate(x) * f2.evaluate(x);
		}
	}
	
	/**
	 * s1 is the base and s2 the exponent; a negative base with a fractional exponent, as in
	 * (-8)^(1/3), gives NaN.
	 */
	private static final class Pow implements Term {
		private final Term s1;
		private final Term s2;

		Pow(final Term s1, final Term s2) {
			this.s1 = s1;
			this.s2 = s2;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.pow(s1.evaluate(x), s2.evaluate(x));
		}
	}
	
	/**
	 * Math.round returns a long that widens back to double. Halves round up, so round(-2.5) gives
	 * -2 and round(2.5) gives 3, and NaN becomes 0.
	 */
	private static final class Round implements Term {
		private final Term argument;

		Round(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.round(argument.evaluate(x));
		}
	}
	
	/**
	 * Yields -1, 0 or 1 following the argument's sign, and keeps NaN and signed zero.
	 */
	private static final class Signum implements Term {
		private final Term argument;

		Signum(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.signum(argument.evaluate(x));
		}
	}
	
	/**
	 * Converts the argument from degrees first, so sin 90 gives 1.
	 */
	private static final class Sin implements Term {
		private final Term argument;

		Sin(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.sin(Math.toRadians(argument.evaluate(x)));
		}
	}	
	
	/**
	 * Hyperbolic functions take the raw argument, with no degree conversion.
	 */
	private static final class Sinh implements Term {
		private final Term argument;
		
		Sinh(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.sinh(argument.evaluate(x));
		}
	}
	
	/**
	 * A negative argument gives NaN rather than an exception.
	 */
	private static final class Sqrt implements Term {
		private final Term argument;
		
		Sqrt(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.sqrt(argument.evaluate(x));
		}
	}

	/**
	 * Order matters: s1 is the minuend and s2 the subtrahend.
	 */
	private static final class Sub implements Term {
		private final Term s1;
		private final Term s2;
		
		Sub(final Term s1, final Term s2) {
			this.s1 = s1;
			this.s2 = s2;
		}
		
		@Override
		public double evaluate(final double x) {
			return s1.evaluate(x) - s2.evaluate(x);
		}
	}

	private static final class Tan implements Term {
		private final Term argument;
		
		Tan(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			// The argument is in degrees here too; because toRadians(90) is not exactly pi/2, tan
			// 90 gives about 1.633e16 rather than Infinity.
			return Math.tan(Math.toRadians(argument.evaluate(x)));
		}
	}

	private static final class Tanh implements Term {
		private final Term argument;
		
		Tanh(final Term argument) {
			this.argument = argument;
		}
		
		@Override
		public double evaluate(final double x) {
			return Math.tanh(argument.evaluate(x));
		}
	}
	
	/**
	 * Returns its input unchanged, which makes it the only node that turns x itself into a value.
	 */
	private static final class Variable implements Term {
		Variable() {
			super();
		}
		
		@Override
		public double evaluate(final double x) {
			return x;
		}
	}
}
