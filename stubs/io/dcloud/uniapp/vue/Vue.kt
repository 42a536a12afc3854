// Stand-in for the host runtime's component model: factories, options, instances and element nodes.
package io.dcloud.uniapp.vue

/** A component as the page created it: its props and its listeners by event name. */
open class VueComponentInstance(val props: MutableMap<String, Any?>, val listeners: Map<String, (Any?) -> Unit>)

open class VueComponent(val instance: VueComponentInstance) {
	val `$props`: Map<String, Any?>
		get() = instance.props

	fun `$emit`(event: String, vararg args: Any?) {
		instance.listeners[event]?.invoke(args.firstOrNull())
	}
}

class VueComponentOptions(val name: String, val inheritAttrs: Boolean, val builtIn: Boolean, val kind: String,
	val inject: Any?, val props: Map<String, Any?>, val propsNeedCastKeys: Any?, val emits: Any?, val components: Any?,
	val styles: Any?, val setup: (VueComponent) -> Any?)

class CreateVueComponent(val type: Class<*>, val optionsFactory: () -> VueComponentOptions,
	val instanceFactory: (instance: VueComponentInstance, renderer: Any?) -> VueComponent)

/** An element node that a render function returns. */
class VNode(val type: String, val props: Map<String, Any?>)
