// Stand-in for Kotlin's function types (kotlin.jvm.functions.Function0/1/2) under the shrinker's
// names: dw, ow and sw are Function0, Function1 and Function2, and so are UnaryFunction and
// BinaryFunction.
package unnamed

typealias dw = () -> Any?

typealias ow = (Any?) -> Any?

typealias sw = (Any?, Any?) -> Any?

typealias UnaryFunction = (Any?) -> Any?

typealias BinaryFunction = (Any?, Any?) -> Any?
